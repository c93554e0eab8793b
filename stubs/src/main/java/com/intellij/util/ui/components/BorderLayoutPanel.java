// Stand-in for the host platform's BorderLayoutPanel: a panel with a border layout.
package com.intellij.util.ui.components;

import java.awt.BorderLayout;
import java.awt.Component;
import javax.swing.JPanel;

public class BorderLayoutPanel extends JPanel {
  public BorderLayoutPanel() { super(new BorderLayout()); }

  public BorderLayoutPanel addToCenter(Component component) { add(component, BorderLayout.CENTER); return this; }

  public BorderLayoutPanel addToTop(Component component) { add(component, BorderLayout.NORTH); return this; }

  public BorderLayoutPanel addToBottom(Component component) { add(component, BorderLayout.SOUTH); return this; }

  public BorderLayoutPanel addToLeft(Component component) { add(component, BorderLayout.WEST); return this; }

  public BorderLayoutPanel addToRight(Component component) { add(component, BorderLayout.EAST); return this; }
}
