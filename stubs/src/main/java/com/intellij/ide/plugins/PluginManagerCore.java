// Stand-in for the host platform's plug-in manager core: this program runs from its built classes.
package com.intellij.ide.plugins;

public final class PluginManagerCore {
  private PluginManagerCore() { }

  public static boolean isRunningFromSources() { return false; }

  /** The plug-ins that the stand-in host loaded, gathered when first awaited. */
  public static final kotlinx.coroutines.Deferred<PluginSet> initPluginFuture = stubs.host.PluginSetsKt.getInitPluginFuture();

  /** The first loaded plug-in whose class loader finds [className]; the stand-in host loads all from one class path. */
  public static com.intellij.openapi.extensions.PluginDescriptor getPluginDescriptorOrPlatformByClassName(String className) {
    for (stubs.host.Plugin plugin : stubs.host.Host.INSTANCE.getPlugins()) {
      try {
        Class.forName(className, false, plugin.getLoader());
        return new com.intellij.openapi.extensions.PluginDescriptor() {
          @Override public com.intellij.openapi.extensions.PluginId getPluginId() { return com.intellij.openapi.extensions.PluginId.getId(plugin.getId()); }
          @Override public ClassLoader getPluginClassLoader() { return plugin.getLoader(); }
          @Override public String getName() { return plugin.getName(); }
        };
      }
      catch (ClassNotFoundException | LinkageError e) {
        // not this plug-in's
      }
    }
    return null;
  }
}
