// Stand-in for the host platform's LabeledComponent: a Swing component with a label beside it.
package com.intellij.openapi.ui;

import com.intellij.ui.PanelWithAnchor;

import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabeledComponent<C extends JComponent> extends JPanel implements PanelWithAnchor {
  private final JLabel myLabel = new JLabel();
  private C myComponent;
  private JComponent myAnchor;

  public LabeledComponent() {
    super(new BorderLayout());
    add(myLabel, BorderLayout.NORTH);
  }

  public static <C extends JComponent> LabeledComponent<C> create(C component, String text) {
    LabeledComponent<C> result = new LabeledComponent<>();
    result.setComponent(component);
    result.setText(text);
    return result;
  }

  public void setComponent(C component) {
    if (myComponent != null) remove(myComponent);
    myComponent = component;
    add(component, BorderLayout.CENTER);
  }

  public C getComponent() { return myComponent; }

  public void setText(String text) { myLabel.setText(text); }

  public String getText() { return myLabel.getText(); }

  public JLabel getLabel() { return myLabel; }

  public void setLabelLocation(String borderConstraint) {
    remove(myLabel);
    add(myLabel, borderConstraint);
  }

  @Override public JComponent getAnchor() { return myAnchor; }

  @Override public void setAnchor(JComponent anchor) {
    myAnchor = anchor;
    if (anchor != null && anchor != myLabel) myLabel.setPreferredSize(new java.awt.Dimension(anchor.getPreferredSize().width, myLabel.getPreferredSize().height));
  }

  @Override public JComponent getOwnAnchor() { return myLabel; }
}
