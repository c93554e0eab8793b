// Stand-in for the host platform's JBPanelWithEmptyText: a panel that shows a text while it has no children.
package com.intellij.ui.components;

import com.intellij.util.ui.StatusText;

import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.LayoutManager;

public class JBPanelWithEmptyText extends JPanel {
  private final StatusText emptyText = new StatusText(this);

  public JBPanelWithEmptyText() { super(new BorderLayout()); }

  public JBPanelWithEmptyText(LayoutManager layout) { super(layout); }

  public StatusText getEmptyText() { return emptyText; }

  public JBPanelWithEmptyText withEmptyText(String text) {
    emptyText.setText(text);
    return this;
  }
}
