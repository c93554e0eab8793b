// Stand-in for the host platform's DialogPanel: the panel a UI DSL form builds.
package com.intellij.openapi.ui;

import javax.swing.JPanel;
import java.awt.Dimension;

public class DialogPanel extends JPanel {
  public DialogPanel withMinimumWidth(int width) {
    setMinimumSize(new Dimension(width, getMinimumSize().height));
    setPreferredSize(new Dimension(Math.max(width, super.getPreferredSize().width), super.getPreferredSize().height));
    return this;
  }
}
