// Stand-in for the C/C++ engine's CidrBuildTargetAction: only the build icon that build steps show.
package com.jetbrains.cidr.execution.build;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class CidrBuildTargetAction {
  public static final Icon ICON = IconLoader.getIcon("/actions/compile.svg", CidrBuildTargetAction.class);

  private CidrBuildTargetAction() { }
}
