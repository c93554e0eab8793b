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

  /** The label font at regular weight. */
  public static JBFont regular() { return label().asPlain(); }

  /** The label font at medium weight (bold where the font has no medium face). */
  public static JBFont medium() { return label().asBold(); }

  /** The label font, two points smaller. */
  public static JBFont small() { return new JBFont(label().deriveFont(label().getSize2D() - 2f)); }

  public static JBFont create(Font font, boolean tryToScale) { return new JBFont(font); }

  /** This font, [size] points bigger. */
  public JBFont biggerOn(float size) { return new JBFont(deriveFont(getSize2D() + size)); }

  public JBFont asPlain() { return new JBFont(deriveFont(Font.PLAIN)); }

  public JBFont asBold() { return new JBFont(deriveFont(Font.BOLD)); }
}
