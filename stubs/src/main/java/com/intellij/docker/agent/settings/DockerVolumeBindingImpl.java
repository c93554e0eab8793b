// Stand-in for the Docker plug-in's DockerVolumeBindingImpl: a folder of the Docker server's machine mounted into
// containers.
package com.intellij.docker.agent.settings;

public class DockerVolumeBindingImpl {
  private String myContainerPath;
  private String myHostPath;
  private boolean myReadOnly;

  public DockerVolumeBindingImpl() { }

  public DockerVolumeBindingImpl(String containerPath, String hostPath, boolean readOnly) {
    myContainerPath = containerPath;
    myHostPath = hostPath;
    myReadOnly = readOnly;
  }

  public String getContainerPath() { return myContainerPath; }

  public String getHostPath() { return myHostPath; }

  public boolean isReadOnly() { return myReadOnly; }

  /** The "-v" argument of docker run. */
  public String toCliOption() { return myHostPath + ":" + myContainerPath + (myReadOnly ? ":ro" : ""); }
}
