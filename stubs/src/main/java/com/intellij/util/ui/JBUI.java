// Stand-in for the host platform's JBUI: scaled sizes and insets.
package com.intellij.util.ui;

import com.intellij.ui.scale.JBUIScale;

public class JBUI {
  public static final class Borders {
    public static javax.swing.border.Border empty(int topAndBottom, int leftAndRight) {
      return javax.swing.BorderFactory.createEmptyBorder(scale(topAndBottom), scale(leftAndRight), scale(topAndBottom), scale(leftAndRight));
    }
  }

  public static final class CurrentTheme {
    public static final class Tooltip {
      private static final java.awt.Color BORDER = new java.awt.Color(0xC6C6C6);

      public static java.awt.Color borderColor() { return BORDER; }
    }
  }

  public static int scale(int size) { return JBUIScale.scale(size); }

  public static float scale(float size) { return JBUIScale.scale(size); }

  public static java.awt.Insets insets(int top, int left, int bottom, int right) {
    return new java.awt.Insets(scale(top), scale(left), scale(bottom), scale(right));
  }
}
