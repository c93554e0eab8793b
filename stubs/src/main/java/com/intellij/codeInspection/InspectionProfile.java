// Stand-in for the host platform's InspectionProfile: which inspections are on.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;

public interface InspectionProfile {
  void setToolEnabled(String toolShortName, boolean enabled, Project project);

  boolean isToolEnabled(String toolShortName);
}
