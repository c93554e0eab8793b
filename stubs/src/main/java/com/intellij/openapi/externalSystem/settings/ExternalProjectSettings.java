// Stand-in for the host platform's ExternalProjectSettings: the settings of one linked external project.
package com.intellij.openapi.externalSystem.settings;

public abstract class ExternalProjectSettings implements Cloneable {
  private String myExternalProjectPath;

  public String getExternalProjectPath() { return myExternalProjectPath; }

  public void setExternalProjectPath(String path) { myExternalProjectPath = path; }

  public abstract ExternalProjectSettings clone();

  @Override public String toString() { return String.valueOf(myExternalProjectPath); }
}
