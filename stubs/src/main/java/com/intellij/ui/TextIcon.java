package com.intellij.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import javax.swing.Icon;

// Stand-in for the host platform's TextIcon: an icon that paints a line of text.
public class TextIcon implements Icon {
  private final String text;
  private final Font font = new Font(Font.DIALOG, Font.PLAIN, 11);

  public TextIcon(String text) { this.text = text == null ? "" : text; }

  private FontMetrics metrics() {
    return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).getGraphics().getFontMetrics(font);
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    g.setFont(font);
    g.drawString(text, x, y + metrics().getAscent());
  }

  @Override
  public int getIconWidth() { return metrics().stringWidth(text); }

  @Override
  public int getIconHeight() { return metrics().getHeight(); }
}
