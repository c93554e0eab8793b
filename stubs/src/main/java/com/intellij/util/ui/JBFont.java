// Stand-in for the host platform's JBFont: the label font, plain or bold.
package com.intellij.util.ui;

import java.awt.Font;
import javax.swing.UIManager;

public class JBFont extends Font {
  private JBFont(Font font) { super(font); }

  public static JBFont label() {
    Font font = UIManager.getFont("Label.font");
    return new JBFont(font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 13));
  }

  public static JBFont create(Font font, boolean tryToScale) { return new JBFont(font); }

  public JBFont asPlain() { return new JBFont(deriveFont(Font.PLAIN)); }

  public JBFont asBold() { return new JBFont(deriveFont(Font.BOLD)); }
}
