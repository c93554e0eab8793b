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

  /** The folder of the plug-ins that come with the program: plugins under its home. */
  public static String getPreInstalledPluginsPath() { return Paths.get(getHomePath(), "plugins").toString(); }

  public static String getConfigPath() { return getConfigDir().toString(); }

  /** The folder of caches: -Dhost.system, else .host/system in the user's home. */
  public static String getSystemPath() {
    String dir = System.getProperty("host.system");
    return dir != null ? dir : Paths.get(System.getProperty("user.home"), ".host", "system").toString();
  }

  public static Path getLogDir() { return Paths.get(getLogPath()); }

  public static Path getConfigDir() {
    String dir = System.getProperty("host.config");
    return dir != null ? Paths.get(dir) : Paths.get(System.getProperty("user.home"), ".host", "config");
  }

  /** The configuration folder the program started with: the same as {@link #getConfigDir()} here. */
  public static Path getOriginalConfigDir() { return getConfigDir(); }

  public static String getTempPath() { return System.getProperty("java.io.tmpdir"); }

  /** The folder of the program's caches: -Dhost.system, else .host/system in the user's home. */
  public static Path getSystemDir() {
    String dir = System.getProperty("host.system");
    return dir != null ? Paths.get(dir) : Paths.get(System.getProperty("user.home"), ".host", "system");
  }
}
