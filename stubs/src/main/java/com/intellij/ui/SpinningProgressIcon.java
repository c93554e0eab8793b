// Stand-in for the host platform's spinning progress icon: a small blank icon that is not animated.
package com.intellij.ui;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public class SpinningProgressIcon implements Icon {
  @Override public void paintIcon(Component c, Graphics g, int x, int y) { }
  @Override public int getIconWidth() { return 16; }
  @Override public int getIconHeight() { return 16; }
}
