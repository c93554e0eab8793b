package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginDescriptor;

// Stand-in for the host platform's IdeaPluginDescriptor: a loaded plug-in as the plug-in manager lists it.
public interface IdeaPluginDescriptor extends PluginDescriptor {
  /** The code of the paid product this plug-in belongs to; null for a free plug-in, as all the stand-in loads are. */
  default String getProductCode() { return null; }
}
