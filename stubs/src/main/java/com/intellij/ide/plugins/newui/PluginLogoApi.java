package com.intellij.ide.plugins.newui;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.util.ui.EmptyIcon;
import javax.swing.Icon;

// Stand-in for the host platform's PluginLogoApi: plug-in logos are not drawn; each is a blank icon of the size asked.
public final class PluginLogoApi {
  public static Icon getIcon(IdeaPluginDescriptor descriptor, int width, int height, Object logger) {
    return new EmptyIcon(width, height);
  }
}
