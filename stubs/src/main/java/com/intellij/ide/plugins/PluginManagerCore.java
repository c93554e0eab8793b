// Stand-in for the host platform's plug-in manager core: this program runs from its built classes.
package com.intellij.ide.plugins;

public final class PluginManagerCore {
  private PluginManagerCore() { }

  public static final PluginManagerCore INSTANCE = new PluginManagerCore();

  /** Whether the stand-in host has finished loading the plug-ins. */
  public static boolean arePluginsInitialized() { return initPluginFuture.isCompleted(); }

  /** The plug-ins that the stand-in host loaded. */
  public static IdeaPluginDescriptor[] getPlugins() {
    java.util.List<IdeaPluginDescriptor> result = new java.util.ArrayList<>();
    for (stubs.host.Plugin plugin : stubs.host.Host.INSTANCE.getPlugins()) {
      com.intellij.openapi.extensions.PluginDescriptor d = descriptor(plugin);
      result.add(new IdeaPluginDescriptor() {
        @Override public com.intellij.openapi.extensions.PluginId getPluginId() { return d.getPluginId(); }
        @Override public ClassLoader getPluginClassLoader() { return d.getPluginClassLoader(); }
        @Override public String getName() { return d.getName(); }
        @Override public java.nio.file.Path getPluginPath() { return d.getPluginPath(); }
      });
    }
    return result.toArray(new IdeaPluginDescriptor[0]);
  }

  /** The enabled plug-ins (all that the stand-in host loaded). */
  public java.util.concurrent.CompletableFuture<java.util.List<IdeaPluginDescriptor>> getEnabledPluginRawList() {
    return java.util.concurrent.CompletableFuture.completedFuture(java.util.List.of(getPlugins()));
  }

  public static boolean isRunningFromSources() { return false; }

  /** The plug-ins that the stand-in host loaded, gathered when first awaited. */
  public static final kotlinx.coroutines.Deferred<PluginSet> initPluginFuture = stubs.host.PluginSetsKt.getInitPluginFuture();

  /** The first loaded plug-in whose class loader finds [className]; the stand-in host loads all from one class path. */
  public static com.intellij.openapi.extensions.PluginDescriptor getPluginDescriptorOrPlatformByClassName(String className) {
    for (stubs.host.Plugin plugin : stubs.host.Host.INSTANCE.getPlugins()) {
      try {
        Class.forName(className, false, plugin.getLoader());
        return descriptor(plugin);
      }
      catch (ClassNotFoundException | LinkageError e) {
        // not this plug-in's
      }
    }
    return null;
  }

  /** The loaded plug-in with [id], or null. */
  public static com.intellij.openapi.extensions.PluginDescriptor getPlugin(com.intellij.openapi.extensions.PluginId id) {
    for (stubs.host.Plugin plugin : stubs.host.Host.INSTANCE.getPlugins()) {
      if (plugin.getId().equals(id.getIdString())) return descriptor(plugin);
    }
    return null;
  }

  private static com.intellij.openapi.extensions.PluginDescriptor descriptor(stubs.host.Plugin plugin) {
    return new com.intellij.openapi.extensions.PluginDescriptor() {
      @Override public com.intellij.openapi.extensions.PluginId getPluginId() { return com.intellij.openapi.extensions.PluginId.getId(plugin.getId()); }
      @Override public ClassLoader getPluginClassLoader() { return plugin.getLoader(); }
      @Override public String getName() { return plugin.getName(); }

      /** The folder or jar that holds META-INF/plugin.xml. */
      @Override public java.nio.file.Path getPluginPath() {
        String url = plugin.getUrl().toString();
        if (url.startsWith("jar:")) url = url.substring(4, url.indexOf("!/"));
        else url = url.substring(0, url.length() - "/META-INF/plugin.xml".length());
        try {
          return java.nio.file.Path.of(new java.net.URI(url));
        }
        catch (java.net.URISyntaxException | IllegalArgumentException e) {
          return null;
        }
      }
    };
  }
}
