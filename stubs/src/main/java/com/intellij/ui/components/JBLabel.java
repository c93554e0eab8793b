// Stand-in for the host platform's JBLabel: a Swing label.
package com.intellij.ui.components;

import javax.swing.Icon;
import javax.swing.JLabel;

public class JBLabel extends JLabel {
  public JBLabel() { }

  public JBLabel(String text) { super(text); }

  public JBLabel(Icon icon) { super(icon); }

  public JBLabel(String text, int horizontalAlignment) { super(text, horizontalAlignment); }

  public JBLabel(String text, Icon icon, int horizontalAlignment) { super(text, icon, horizontalAlignment); }

  public JBLabel setCopyable(boolean copyable) { return this; }

  public JBLabel setAllowAutoWrapping(boolean allow) { return this; }

  public void setComponentStyle(Object style) { }

  public void setFontColor(Object color) { }

  public JBLabel setFontSize(com.intellij.util.ui.UIUtil.FontSize size) {
    setFont(com.intellij.util.ui.UIUtil.getLabelFont(size));
    return this;
  }
}
