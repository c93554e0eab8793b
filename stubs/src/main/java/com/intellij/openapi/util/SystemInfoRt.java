// Stand-in for the host platform's SystemInfoRt: the operating system this program runs on.
package com.intellij.openapi.util;

public final class SystemInfoRt {
  public static final boolean isWindows = SystemInfo.isWindows;
  public static final boolean isMac = SystemInfo.isMac;
  public static final boolean isLinux = SystemInfo.isLinux;

  private SystemInfoRt() { }
}
