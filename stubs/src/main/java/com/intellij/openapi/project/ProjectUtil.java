// Stand-in for the host platform's ProjectUtil.
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.VirtualFile;

public final class ProjectUtil {
  private ProjectUtil() { }

  /** The project's folder, or null for a project without one. */
  public static VirtualFile guessProjectDir(Project project) { return project.isDefault() ? null : project.getBaseDir(); }
}
