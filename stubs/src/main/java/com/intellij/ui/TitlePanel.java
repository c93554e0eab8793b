// Stand-in for the host platform's TitlePanel: a popup header showing a title beside an icon.
package com.intellij.ui;

import javax.swing.Icon;
import javax.swing.JLabel;
import java.awt.BorderLayout;

public class TitlePanel extends CaptionPanel {
  private final JLabel label = new JLabel();

  public TitlePanel(Icon regular, Icon inactive) {
    label.setIcon(regular);
    add(label, BorderLayout.CENTER);
  }

  public void setText(String text) { label.setText(text); }

  public String getText() { return label.getText(); }
}
