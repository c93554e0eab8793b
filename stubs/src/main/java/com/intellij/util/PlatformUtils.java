// Stand-in for the host platform's PlatformUtils: which IDE this is, by the system property idea.platform.prefix.
package com.intellij.util;

public final class PlatformUtils {
  private PlatformUtils() { }

  public static String getPlatformPrefix() { return System.getProperty("idea.platform.prefix", "CLion"); }

  public static boolean isCLion() { return "CLion".equals(getPlatformPrefix()); }

  public static boolean isAppCode() { return "AppCode".equals(getPlatformPrefix()); }

  public static boolean isQodana() { return "Qodana".equals(getPlatformPrefix()); }
}
