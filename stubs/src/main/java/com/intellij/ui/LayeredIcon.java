package com.intellij.ui;

import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;

// Stand-in for the host platform's LayeredIcon: icons painted on top of each other, each at its own offset.
public class LayeredIcon implements Icon {
  private final Icon[] icons;
  private final int[] xs;
  private final int[] ys;

  public LayeredIcon(int layerCount) {
    icons = new Icon[layerCount];
    xs = new int[layerCount];
    ys = new int[layerCount];
  }

  public void setIcon(Icon icon, int layer, int hShift, int vShift) {
    icons[layer] = icon;
    xs[layer] = hShift;
    ys[layer] = vShift;
  }

  public void setIcon(Icon icon, int layer) { setIcon(icon, layer, 0, 0); }

  /** Sets [icon] on [layer], placed by a SwingConstants [constraint] within the first layer's bounds. */
  public void setIcon(Icon icon, int layer, int constraint) {
    int w = icons[0] != null ? icons[0].getIconWidth() - icon.getIconWidth() : 0;
    int h = icons[0] != null ? icons[0].getIconHeight() - icon.getIconHeight() : 0;
    int x;
    int y;
    switch (constraint) {
      case javax.swing.SwingConstants.NORTH -> { x = w / 2; y = 0; }
      case javax.swing.SwingConstants.NORTH_EAST -> { x = w; y = 0; }
      case javax.swing.SwingConstants.EAST -> { x = w; y = h / 2; }
      case javax.swing.SwingConstants.SOUTH_EAST -> { x = w; y = h; }
      case javax.swing.SwingConstants.SOUTH -> { x = w / 2; y = h; }
      case javax.swing.SwingConstants.SOUTH_WEST -> { x = 0; y = h; }
      case javax.swing.SwingConstants.WEST -> { x = 0; y = h / 2; }
      case javax.swing.SwingConstants.NORTH_WEST -> { x = 0; y = 0; }
      default -> { x = w / 2; y = h / 2; }
    }
    setIcon(icon, layer, x, y);
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    for (int i = 0; i < icons.length; i++) if (icons[i] != null) icons[i].paintIcon(c, g, x + xs[i], y + ys[i]);
  }

  @Override
  public int getIconWidth() {
    int w = 0;
    for (int i = 0; i < icons.length; i++) if (icons[i] != null) w = Math.max(w, xs[i] + icons[i].getIconWidth());
    return w;
  }

  @Override
  public int getIconHeight() {
    int h = 0;
    for (int i = 0; i < icons.length; i++) if (icons[i] != null) h = Math.max(h, ys[i] + icons[i].getIconHeight());
    return h;
  }
}
