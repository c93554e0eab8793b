// Stand-in for the host platform's ComponentWithBrowseButton: a Swing component with a button beside it.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ComponentWithBrowseButton<C extends JComponent> extends JPanel {
  private final C myComponent;
  private final JButton myButton = new JButton("...");

  public ComponentWithBrowseButton(C component, ActionListener browseActionListener) {
    super(new BorderLayout());
    myComponent = component;
    add(component, BorderLayout.CENTER);
    add(myButton, BorderLayout.EAST);
    if (browseActionListener != null) myButton.addActionListener(browseActionListener);
  }

  public C getChildComponent() { return myComponent; }

  public JButton getButton() { return myButton; }

  public void setButtonIcon(Icon icon) {
    myButton.setIcon(icon);
    myButton.setText(null);
  }
}
