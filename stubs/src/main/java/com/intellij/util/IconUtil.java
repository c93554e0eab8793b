// Stand-in for the host platform's IconUtil: scales an icon by painting it through a scaled graphics context.
package com.intellij.util;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

public final class IconUtil {
  private IconUtil() { }

  public static Icon scale(Icon icon, Component ancestor, float scale) {
    return new Icon() {
      @Override public void paintIcon(Component c, Graphics g, int x, int y) {
        if (g == null) return;
        Graphics2D g2 = (Graphics2D)g.create();
        g2.translate(x, y);
        g2.scale(scale, scale);
        icon.paintIcon(c, g2, 0, 0);
        g2.dispose();
      }
      @Override public int getIconWidth() { return Math.round(icon.getIconWidth() * scale); }
      @Override public int getIconHeight() { return Math.round(icon.getIconHeight() * scale); }
    };
  }
}
