// Stand-in for the host platform's Restarter: keeps the arguments that a restarted program would be given.
package com.intellij.util;

import java.util.List;

public final class Restarter {
  private static volatile List<String> mainAppArgs = List.of();

  private Restarter() { }

  public static void setMainAppArgs(List<String> args) { mainAppArgs = List.copyOf(args); }
}
