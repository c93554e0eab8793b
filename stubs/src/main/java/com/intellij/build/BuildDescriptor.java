// Stand-in for the host platform's description of a build: its id, title, folder and start time.
package com.intellij.build;

public interface BuildDescriptor {
  Object getId();

  String getTitle();

  String getWorkingDir();

  long getStartTime();
}
