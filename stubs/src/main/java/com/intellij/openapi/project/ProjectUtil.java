// Stand-in for the host platform's ProjectUtil.
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.VirtualFile;

public final class ProjectUtil {
  private ProjectUtil() { }

  /** The project's folder, or null for a project without one. */
  public static VirtualFile guessProjectDir(Project project) { return project.isDefault() ? null : project.getBaseDir(); }

  /** The folder under the project's data folder (.idea) named [name]. */
  public static java.nio.file.Path getProjectDataPath(Project project, String name) {
    String base = project.getBasePath();
    return java.nio.file.Path.of(base == null ? System.getProperty("java.io.tmpdir") : base, ".idea", name);
  }

  /** The project's own folder under [cacheDir]. */
  public static java.nio.file.Path getProjectCachePath(Project project, java.nio.file.Path cacheDir) {
    return cacheDir.resolve(project.getName() + "." + Integer.toHexString(String.valueOf(project.getBasePath()).hashCode()));
  }
}
