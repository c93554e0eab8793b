// Stand-in for the host platform's PathManager: the program's home (-Dhost.home, else the working folder) and
// configuration folder (-Dhost.config, else .host/config in the user's home).
package com.intellij.openapi.application;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class PathManager {
  private PathManager() { }

  public static String getHomePath() { return System.getProperty("host.home", System.getProperty("user.dir")); }

  public static Path getConfigDir() {
    String dir = System.getProperty("host.config");
    return dir != null ? Paths.get(dir) : Paths.get(System.getProperty("user.home"), ".host", "config");
  }
}
