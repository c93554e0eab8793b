// Stand-in for the host platform's AppMode: this program is a remote-development host when -Dhost.remoteDevHost=true.
package com.intellij.idea;

public final class AppMode {
  private AppMode() { }

  /** Whether the program runs as a development server (-Dhost.devServer). */
  public static boolean isDevServer() { return Boolean.getBoolean("host.devServer"); }

  /** Whether the program runs without a screen. */
  public static boolean isHeadless() { return java.awt.GraphicsEnvironment.isHeadless(); }

  public static boolean isRemoteDevHost() { return Boolean.getBoolean("host.remoteDevHost"); }
}
