// Stand-in for the host platform's ColorUtil: colour helpers.
package com.intellij.ui;

import java.awt.Color;

public final class ColorUtil {
  private ColorUtil() { }

  /** The colour as six hex digits, rrggbb. */
  public static String toHex(Color c) { return String.format("%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue()); }

  /** The colour as an HTML colour, #rrggbb. */
  public static String toHtmlColor(Color c) { return "#" + toHex(c); }
}
