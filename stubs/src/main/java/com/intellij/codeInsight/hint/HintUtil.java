// Stand-in for the host platform's HintUtil: labels and colours of hints.
package com.intellij.codeInsight.hint;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import java.awt.Color;

public final class HintUtil {
  private HintUtil() { }

  public static Color getWarningColor() { return new Color(0xF7F1C7); }

  public static Color getInformationColor() { return new Color(0xF7F7F7); }

  public static Color getHintBorderColor() { return new Color(0xADADAD); }

  public static JComponent createWarningLabel(String text) { return label(text, getWarningColor()); }

  public static JComponent createInformationLabel(String text) { return label(text, getInformationColor()); }

  private static JComponent label(String text, Color background) {
    JLabel label = new JLabel(text);
    label.setOpaque(true);
    label.setBackground(background);
    label.setBorder(BorderFactory.createLineBorder(getHintBorderColor()));
    return label;
  }
}
