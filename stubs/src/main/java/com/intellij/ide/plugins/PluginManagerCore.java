// Stand-in for the host platform's plug-in manager core: this program runs from its built classes.
package com.intellij.ide.plugins;

public final class PluginManagerCore {
  private PluginManagerCore() { }

  public static boolean isRunningFromSources() { return false; }
}
