// Stand-in for the host platform's JBColor: a colour with a dark-theme variant; the light one is used here.
package com.intellij.ui;

import java.awt.Color;

public class JBColor extends Color {
  public static final JBColor RED = new JBColor(Color.red, Color.red);

  /** The colour of borders. */
  public static Color border() { return GRAY; }
  public static final JBColor GREEN = new JBColor(Color.green, Color.green);
  public static final JBColor BLUE = new JBColor(Color.blue, Color.blue);
  public static final JBColor CYAN = new JBColor(Color.cyan, Color.cyan);
  public static final JBColor GRAY = new JBColor(Color.gray, Color.gray);
  public static final JBColor YELLOW = new JBColor(Color.yellow, Color.yellow);

  public static final JBColor PanelBackground = new JBColor(new Color(0xF2F2F2), new Color(0x3C3F41));

  /** The theme colour named [name]; [defaultColor] when the theme has none. */
  public static JBColor namedColor(String name, Color defaultColor) {
    Color color = javax.swing.UIManager.getColor(name);
    Color c = color != null ? color : defaultColor;
    return c == null || c instanceof JBColor ? (JBColor) c : new JBColor(c, c);
  }

  public static final JBColor PINK = new JBColor(Color.pink, Color.pink);

  public static Color background() {
    Color color = javax.swing.UIManager.getColor("Panel.background");
    return color != null ? color : Color.white;
  }

  public static Color foreground() {
    Color color = javax.swing.UIManager.getColor("Label.foreground");
    return color != null ? color : Color.black;
  }

  public JBColor(Color regular, Color dark) { super(regular.getRGB(), true); }

  public JBColor(int rgb, int darkRgb) { super(rgb); }
}
