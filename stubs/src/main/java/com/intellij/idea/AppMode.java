// Stand-in for the host platform's AppMode: this program is a remote-development host when -Dhost.remoteDevHost=true.
package com.intellij.idea;

public final class AppMode {
  private AppMode() { }

  public static boolean isRemoteDevHost() { return Boolean.getBoolean("host.remoteDevHost"); }
}
