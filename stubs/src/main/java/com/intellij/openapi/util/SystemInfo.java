// Stand-in for the host platform's SystemInfo: facts about the machine the program runs on.
package com.intellij.openapi.util;

import com.intellij.util.system.OS;

public final class SystemInfo {
  public static final boolean isWindows = OS.CURRENT == OS.Windows;
  public static final boolean isMac = OS.CURRENT == OS.macOS;
  public static final boolean isLinux = OS.CURRENT == OS.Linux;
  public static final boolean isUnix = OS.CURRENT != OS.Windows;
  public static final boolean isWin10OrNewer = isWindows && majorOsVersion() >= 10;

  private static int majorOsVersion() {
    String v = System.getProperty("os.version", "0");
    int dot = v.indexOf('.');
    try {
      return Integer.parseInt(dot < 0 ? v : v.substring(0, dot));
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  private SystemInfo() { }
}
