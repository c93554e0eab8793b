// Stand-in for the host platform's PlatformIcons: common icons, blank in the stand-in.
package com.intellij.util;

import com.intellij.openapi.util.IconLoader;
import javax.swing.Icon;

public interface PlatformIcons {
  Icon LIBRARY_ICON = IconLoader.getIcon("/nodes/ppLib.svg", PlatformIcons.class);
  Icon SOURCE_FOLDERS_ICON = IconLoader.getIcon("/nodes/sourceRoot.svg", PlatformIcons.class);
}
