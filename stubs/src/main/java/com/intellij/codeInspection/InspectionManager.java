// Stand-in for the host platform's InspectionManager: a project's inspection service.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;

public abstract class InspectionManager {
  public static InspectionManager getInstance(Project project) { return project.getService(InspectionManagerBase.class); }
}
