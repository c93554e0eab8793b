// Stand-in for the CMake engine's CMakeProjectsAware: whether CMake projects reload by themselves when their files
// change (the stand-in starts with it off).
package com.jetbrains.cidr.cpp.cmake.workspace;

public final class CMakeProjectsAware {
  private static volatile boolean ourEnabled;

  private CMakeProjectsAware() { }

  public static boolean isEnabled() { return ourEnabled; }

  public static void setEnabled(boolean enabled) { ourEnabled = enabled; }
}
