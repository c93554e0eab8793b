// Stand-in for the host platform's ExternalProjectSettings: the settings of one linked external project.
package com.intellij.openapi.externalSystem.settings;

public abstract class ExternalProjectSettings implements Cloneable {
  private String myExternalProjectPath;

  public String getExternalProjectPath() { return myExternalProjectPath; }

  public void setExternalProjectPath(String path) { myExternalProjectPath = path; }

  public abstract ExternalProjectSettings clone();

  /** Copies the fields of these settings into [receiver]. */
  protected void copyTo(ExternalProjectSettings receiver) { receiver.myExternalProjectPath = myExternalProjectPath; }

  /** Gives settings of a newly linked project their defaults; the stand-in keeps no other fields. */
  public void setupNewProjectDefault() { }

  @Override public String toString() { return String.valueOf(myExternalProjectPath); }
}
