// Stand-in for the host platform's JBUI: scaled sizes and insets.
package com.intellij.util.ui;

import com.intellij.ui.scale.JBUIScale;

public class JBUI {
  public static final class Borders {
    public static javax.swing.border.Border empty(int topAndBottom, int leftAndRight) {
      return javax.swing.BorderFactory.createEmptyBorder(scale(topAndBottom), scale(leftAndRight), scale(topAndBottom), scale(leftAndRight));
    }

    public static javax.swing.border.Border empty(java.awt.Insets insets) {
      return javax.swing.BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
    }

    public static javax.swing.border.Border empty() { return javax.swing.BorderFactory.createEmptyBorder(); }

    public static javax.swing.border.Border empty(int offset) { return empty(offset, offset); }

    public static javax.swing.border.Border empty(int top, int left, int bottom, int right) {
      return javax.swing.BorderFactory.createEmptyBorder(scale(top), scale(left), scale(bottom), scale(right));
    }

    public static javax.swing.border.Border emptyLeft(int offset) { return empty(0, offset, 0, 0); }

    public static javax.swing.border.Border emptyTop(int offset) { return empty(offset, 0, 0, 0); }

    public static javax.swing.border.Border emptyBottom(int offset) { return empty(0, 0, offset, 0); }

    public static javax.swing.border.Border emptyRight(int offset) { return empty(0, 0, 0, offset); }
  }

  public static final class CurrentTheme {
    public static final class StatusBar {
      public static final class Widget {
        public static String borderName() { return "StatusBar.Widget.border"; }

        public static String iconBorderName() { return "StatusBar.Widget.iconBorder"; }
      }
    }

    public static final class MainToolbar {
      public static final class Dropdown {
        public static java.awt.Insets borderInsets() { return new java.awt.Insets(scale(3), scale(6), scale(3), scale(6)); }
      }

      public static final class Button {
        public static JBValue hoverArc() { return new JBValue.Float(scale(6)); }
      }
    }

    public static final class RunWidget {
      public static final java.awt.Color FOREGROUND = new java.awt.Color(0xDFE1E5);

      public static int toolbarHeight() { return scale(30); }

      public static java.awt.Font configurationSelectorFont() {
        java.awt.Font font = javax.swing.UIManager.getFont("Label.font");
        return font != null ? font : new java.awt.Font("Dialog", java.awt.Font.PLAIN, 13);
      }
    }

    public static final class IconBadge {
      public static final java.awt.Color SUCCESS = new java.awt.Color(0x5FB865);
      public static final java.awt.Color WARNING = new java.awt.Color(0xF2C55C);
      public static final java.awt.Color ERROR = new java.awt.Color(0xE55765);
    }

    public static final class LicenseDialog {
      public static final class LicenseServer {
        public static java.awt.Color getSeparatorColor() { return new java.awt.Color(0xD1D1D1); }
      }

      public static final class LicenseList {
        public static java.awt.Color getLicenseIdColor() { return new java.awt.Color(0x818594); }

        public static java.awt.Color getLicenseDetailsColor() { return new java.awt.Color(0x818594); }
      }
    }

    public static final class Popup {
      public static final class Selection {
        public static final JBValue ARC = new JBValue.Float(8);
        public static final JBValue LEFT_RIGHT_INSET = new JBValue.Float(8);
      }
    }

    public static final class Tooltip {
      private static final java.awt.Color BORDER = new java.awt.Color(0xC6C6C6);

      public static java.awt.Color borderColor() { return BORDER; }
    }
  }

  public static final class Fonts {
    public static JBFont label() { return JBFont.label(); }

    public static JBFont smallFont() { return JBFont.small(); }
  }

  public static JBInsets insets(int topBottom, int leftRight) { return JBInsets.create(topBottom, leftRight); }

  public static int scale(int size) { return JBUIScale.scale(size); }

  public static java.awt.Dimension size(int width, int height) { return new java.awt.Dimension(scale(width), scale(height)); }

  public static float scale(float size) { return JBUIScale.scale(size); }

  public static java.awt.Insets insets(int top, int left, int bottom, int right) {
    return new java.awt.Insets(scale(top), scale(left), scale(bottom), scale(right));
  }
}
