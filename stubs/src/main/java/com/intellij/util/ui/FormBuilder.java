// Stand-in for the host platform's FormBuilder: components stacked in one column of a Swing panel.
package com.intellij.util.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class FormBuilder {
  private final JPanel myPanel = new JPanel(new GridBagLayout());
  private int myLine;

  public static FormBuilder createFormBuilder() { return new FormBuilder(); }

  public FormBuilder addComponent(JComponent component) {
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = myLine++;
    c.weightx = 1;
    c.weighty = 1;
    c.fill = GridBagConstraints.BOTH;
    myPanel.add(component, c);
    return this;
  }

  public JPanel getPanel() { return myPanel; }

  private boolean vertical = true;

  /** Whether labels go above their components (true) or beside them. */
  public FormBuilder setVertical(boolean vertical) {
    this.vertical = vertical;
    return this;
  }

  public FormBuilder addLabeledComponent(String label, JComponent component) {
    addComponent(new javax.swing.JLabel(label));
    return addComponent(component);
  }
}
