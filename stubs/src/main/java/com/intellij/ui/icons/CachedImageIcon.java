// Stand-in for the host platform's CachedImageIcon: an icon loaded from a path, which it remembers.
package com.intellij.ui.icons;

import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;

public class CachedImageIcon implements Icon {
  private final String myOriginalPath;

  public CachedImageIcon(String originalPath) { myOriginalPath = originalPath; }

  public String getOriginalPath() { return myOriginalPath; }

  /** The path of the icon's variant for the new UI; the stand-in has none. */
  public String getExpUIPath() { return null; }

  @Override public void paintIcon(Component c, Graphics g, int x, int y) { }

  @Override public int getIconWidth() { return 16; }

  @Override public int getIconHeight() { return 16; }
}
