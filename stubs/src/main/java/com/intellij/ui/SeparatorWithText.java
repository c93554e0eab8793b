// Stand-in for the host platform's SeparatorWithText: a horizontal line with an optional caption.
package com.intellij.ui;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import java.awt.BorderLayout;

public class SeparatorWithText extends JComponent {
  private String caption = "";

  public SeparatorWithText() {
    setLayout(new BorderLayout());
    add(new JSeparator(), BorderLayout.CENTER);
  }

  public String getCaption() { return caption; }

  public void setCaption(String caption) { this.caption = caption == null ? "" : caption; }
}
