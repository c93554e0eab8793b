// Stand-in for the host platform's PluginDescriptor: one loaded plugin.xml.
package com.intellij.openapi.extensions;

public interface PluginDescriptor {
  PluginId getPluginId();

  ClassLoader getPluginClassLoader();

  String getName();

  default String getVersion() { return "1.0"; }

  /** The plug-in's directory or jar; null where it is not known. */
  default java.nio.file.Path getPluginPath() { return null; }
}
