// Stand-in for the host platform's InspectionProjectProfileManager: a project's current inspection profile.
package com.intellij.profile.codeInspection;

import com.intellij.codeInspection.ex.InspectionProfileImpl;
import com.intellij.openapi.project.Project;

public abstract class InspectionProjectProfileManager {
  public static InspectionProjectProfileManager getInstance(Project project) { return ProjectInspectionProfileManager.getInstance(project); }

  public abstract InspectionProfileImpl getCurrentProfile();
}
