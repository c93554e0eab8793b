// Stand-in for the host platform's SimpleTextAttributes: a text style (plain, bold, smaller, link) and colours.
package com.intellij.ui;

import java.awt.Color;

public class SimpleTextAttributes {
  public static final int STYLE_PLAIN = 0;
  public static final int STYLE_BOLD = 1;
  public static final int STYLE_ITALIC = 2;
  public static final int STYLE_SMALLER = 1 << 3;
  public static final int STYLE_UNDERLINE = 1 << 4;

  public static final SimpleTextAttributes REGULAR_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, null);
  public static final SimpleTextAttributes REGULAR_BOLD_ATTRIBUTES = new SimpleTextAttributes(STYLE_BOLD, null);
  public static final SimpleTextAttributes GRAYED_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, Color.GRAY);
  public static final SimpleTextAttributes GRAY_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, Color.GRAY);
  public static final SimpleTextAttributes GRAYED_SMALL_ATTRIBUTES = new SimpleTextAttributes(STYLE_SMALLER, Color.GRAY);
  public static final SimpleTextAttributes ERROR_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, Color.RED);
  public static final SimpleTextAttributes LINK_ATTRIBUTES = new SimpleTextAttributes(STYLE_UNDERLINE, Color.BLUE);
  public static final SimpleTextAttributes LINK_PLAIN_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, Color.BLUE);

  private final int myStyle;
  private final Color myFgColor;
  private final Color myBgColor;

  public SimpleTextAttributes(int style, Color fgColor) { this(null, fgColor, null, style); }

  public SimpleTextAttributes(Color bgColor, Color fgColor, Color waveColor, int style) {
    myStyle = style;
    myFgColor = fgColor;
    myBgColor = bgColor;
  }

  public int getStyle() { return myStyle; }

  public Color getFgColor() { return myFgColor; }

  public Color getBgColor() { return myBgColor; }

  public boolean isSmaller() { return (myStyle & STYLE_SMALLER) != 0; }

  /** A copy with [style], and each colour given that is not null. */
  public SimpleTextAttributes derive(int style, Color fg, Color bg, Color wave) {
    return new SimpleTextAttributes(bg != null ? bg : myBgColor, fg != null ? fg : myFgColor, wave, style == -1 ? myStyle : style);
  }
}
