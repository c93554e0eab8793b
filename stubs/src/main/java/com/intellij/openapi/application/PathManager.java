// Stand-in for the host platform's PathManager: the program's home (-Dhost.home, else the working folder) and
// configuration folder (-Dhost.config, else .host/config in the user's home) and log folder (-Dhost.log).
package com.intellij.openapi.application;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class PathManager {
  private PathManager() { }

  public static String getHomePath() { return System.getProperty("host.home", System.getProperty("user.dir")); }

  /** The folder of the program's log files: -Dhost.log, else .host/log in the user's home. */
  public static String getLogPath() {
    String dir = System.getProperty("host.log");
    return dir != null ? dir : Paths.get(System.getProperty("user.home"), ".host", "log").toString();
  }

  public static Path getLogDir() { return Paths.get(getLogPath()); }

  public static Path getConfigDir() {
    String dir = System.getProperty("host.config");
    return dir != null ? Paths.get(dir) : Paths.get(System.getProperty("user.home"), ".host", "config");
  }

  public static String getTempPath() { return System.getProperty("java.io.tmpdir"); }
}
