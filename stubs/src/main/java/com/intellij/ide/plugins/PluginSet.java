// Stand-in for the host platform's set of loaded plug-ins: the ids of the plug-ins that the stand-in host loaded.
package com.intellij.ide.plugins;

import java.util.List;

public final class PluginSet {
  private final List<String> pluginIds;

  public PluginSet(List<String> pluginIds) { this.pluginIds = List.copyOf(pluginIds); }

  public List<String> getPluginIds() { return pluginIds; }
}
