// Stand-in for the host platform's PluginManager: the loaded plug-ins, by the ids of their plugin.xml files.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

public final class PluginManager {
  private static final PluginManager INSTANCE = new PluginManager();

  public static PluginManager getInstance() { return INSTANCE; }

  /** The loaded plug-in whose class loader defined [cls], if any. */
  public static com.intellij.openapi.extensions.PluginDescriptor getPluginByClass(Class<?> cls) {
    return PluginManagerCore.getPluginDescriptorOrPlatformByClassName(cls.getName());
  }

  /** The plug-in with [id] when it is loaded, else null. */
  public Object findEnabledPlugin(PluginId id) {
    if (id == null) return null;
    for (stubs.host.Plugin plugin : stubs.host.Host.INSTANCE.getPlugins()) if (plugin.getId().equals(id.getIdString())) return plugin;
    return null;
  }
}
