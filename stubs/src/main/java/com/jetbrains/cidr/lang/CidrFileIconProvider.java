// Stand-in for the C/C++ engine's CidrFileIconProvider: the icon of a source file; the stand-in draws no icons, so
// every file gets the blank one.
package com.jetbrains.cidr.lang;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

public final class CidrFileIconProvider {
  private CidrFileIconProvider() { }

  public static Icon getIcon(VirtualFile file, String fileName, Project project) { return EmptyIcon.ICON_16; }
}
