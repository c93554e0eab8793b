// Stand-in for the host platform's JBPanel: a Swing panel.
package com.intellij.ui.components;

import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.LayoutManager;

public class JBPanel<T extends JBPanel<?>> extends JPanel {
  public JBPanel() { super(new BorderLayout()); }

  public JBPanel(LayoutManager layout) { super(layout); }
}
