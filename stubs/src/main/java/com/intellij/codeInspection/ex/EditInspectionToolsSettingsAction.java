// Stand-in for the host platform's EditInspectionToolsSettingsAction: opens the settings of one inspection.
package com.intellij.codeInspection.ex;

import com.intellij.openapi.project.Project;

public final class EditInspectionToolsSettingsAction {
  private EditInspectionToolsSettingsAction() { }

  /** The stand-in has no settings dialog: it prints which inspection's settings were asked for. */
  public static void editToolSettings(Project project, InspectionProfileImpl inspectionProfile, String toolShortName) {
    System.out.println("[host] inspection settings of " + toolShortName + " in profile " + inspectionProfile.getName());
  }
}
