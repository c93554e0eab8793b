// Stand-in for the host platform's Wrapper: a panel that shows one component, which can be replaced.
package com.intellij.ui.components.panels;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class Wrapper extends JPanel {
  public Wrapper() { super(new BorderLayout()); }

  public Wrapper(JComponent content) {
    this();
    setContent(content);
  }

  public void setContent(JComponent content) {
    removeAll();
    if (content != null) add(content, BorderLayout.CENTER);
    revalidate();
    repaint();
  }
}
