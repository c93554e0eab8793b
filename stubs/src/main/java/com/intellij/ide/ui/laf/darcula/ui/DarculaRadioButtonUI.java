package com.intellij.ide.ui.laf.darcula.ui;

import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicRadioButtonUI;

// Stand-in for the host platform's DarculaRadioButtonUI: a radio button UI that tells where its text is laid out.
public class DarculaRadioButtonUI extends BasicRadioButtonUI {
  /** The rectangle that the button's text takes, in the button's coordinates. */
  public Rectangle getTextRect(AbstractButton b) {
    Insets i = b.getInsets();
    Rectangle view = new Rectangle(i.left, i.top, b.getWidth() - i.left - i.right, b.getHeight() - i.top - i.bottom);
    Rectangle iconRect = new Rectangle();
    Rectangle textRect = new Rectangle();
    Icon icon = b.getIcon() != null ? b.getIcon() : UIManager.getIcon("RadioButton.icon");
    FontMetrics fm = b.getFontMetrics(b.getFont());
    SwingUtilities.layoutCompoundLabel(b, fm, b.getText(), icon, b.getVerticalAlignment(), b.getHorizontalAlignment(),
      b.getVerticalTextPosition(), b.getHorizontalTextPosition(), view, iconRect, textRect, b.getIconTextGap());
    return textRect;
  }
}
