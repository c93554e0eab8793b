// Stand-in for the host platform's ExtensionPointListener: the host loads plug-ins once, so it never fires.
package com.intellij.openapi.extensions;

public interface ExtensionPointListener<T> {
  default void extensionAdded(T extension, PluginDescriptor pluginDescriptor) { }

  default void extensionRemoved(T extension, PluginDescriptor pluginDescriptor) { }
}
