// Stand-in for the host's CidrPathManager: where the program's bundled tools are (under host.home/bin).
package com.jetbrains.cidr;

import com.intellij.openapi.application.PathManager;
import com.intellij.util.system.OS;

import java.nio.file.Path;

public final class CidrPathManager {
  /** [relativePath] below the folder of this operating system (win, mac or linux), below [prefix] when given. */
  public static String getPlatformRelativePath(String prefix, String relativePath) {
    String os = OS.CURRENT == OS.Windows ? "win" : OS.CURRENT == OS.macOS ? "mac" : "linux";
    return (prefix == null ? "" : prefix + "/") + os + "/" + relativePath;
  }

  public static String getPlatformRelativePath(String relativePath) { return getPlatformRelativePath(null, relativePath); }

  /** The bundled [relativePath] under the program's `bin` folder (the [devPath] of sources is not used here). */
  public static Path getBinPath(Class<?> aClass, String devPath, String relativePath, String fallback) {
    return Path.of(PathManager.getHomePath(), "bin", relativePath);
  }
}
