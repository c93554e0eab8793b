// Stand-in for the Docker plug-in's DockerContainerSettings: extra "docker run" options and volume bindings of the
// containers a toolchain starts.
package com.intellij.docker.remote;

import com.intellij.docker.agent.settings.DockerVolumeBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DockerContainerSettings {
  private String myRunCliOptions = "";
  private List<DockerVolumeBindingImpl> myVolumeBindings = new ArrayList<>();

  /** Options added to "docker run", such as "--privileged", as one string. */
  public String getRunCliOptions() { return myRunCliOptions; }

  public void setRunCliOptions(String options) { myRunCliOptions = options == null ? "" : options; }

  public List<DockerVolumeBindingImpl> getVolumeBindings() { return myVolumeBindings; }

  public void setVolumeBindings(List<DockerVolumeBindingImpl> bindings) { myVolumeBindings = new ArrayList<>(bindings); }

  public void copyTo(DockerContainerSettings other) {
    other.myRunCliOptions = myRunCliOptions;
    other.myVolumeBindings = new ArrayList<>(myVolumeBindings);
  }

  /** Brings settings saved by an older version up to [version]; the stand-in's settings have one form. */
  public static void upgradeSettings(Object project, DockerContainerSettings settings, int version) { }
}
