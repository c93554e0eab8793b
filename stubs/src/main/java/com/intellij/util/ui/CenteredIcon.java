// Stand-in for the host platform's CenteredIcon: an icon drawn centred in a box of a given size.
package com.intellij.util.ui;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public class CenteredIcon implements Icon {
  private final Icon icon;
  private final int width;
  private final int height;

  public CenteredIcon(Icon icon, int width, int height, boolean scale) {
    this.icon = icon;
    this.width = width;
    this.height = height;
  }

  public CenteredIcon(Icon icon, int width, int height) { this(icon, width, height, true); }

  @Override public void paintIcon(Component c, Graphics g, int x, int y) {
    icon.paintIcon(c, g, x + (width - icon.getIconWidth()) / 2, y + (height - icon.getIconHeight()) / 2);
  }

  @Override public int getIconWidth() { return width; }

  @Override public int getIconHeight() { return height; }
}
