// Stand-in for the Docker plug-in's DockerIcons: its icons, blank in the stand-in.
package com.intellij.docker;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

public final class DockerIcons {
  public static final Icon Docker = EmptyIcon.ICON_16;

  private DockerIcons() { }
}
