// Stand-in for the host platform's InspectionManagerBase: knows the name of the project's current inspection profile.
package com.intellij.codeInspection;

import com.intellij.profile.codeInspection.ProjectInspectionProfileManager;

public class InspectionManagerBase extends InspectionManager {
  /** The one profile the stand-in keeps. */
  public String getCurrentProfile() { return ProjectInspectionProfileManager.DEFAULT_PROFILE_NAME; }
}
