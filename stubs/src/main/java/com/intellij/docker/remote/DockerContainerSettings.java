// Stand-in for the Docker plug-in's DockerContainerSettings: extra options of the containers a toolchain starts.
package com.intellij.docker.remote;

import java.util.ArrayList;
import java.util.List;

public class DockerContainerSettings {
  private List<String> myRunOptions = new ArrayList<>();

  /** Options added to "docker run", such as "--privileged". */
  public List<String> getRunOptions() { return myRunOptions; }

  public void setRunOptions(List<String> options) { myRunOptions = new ArrayList<>(options); }
}
