// Stand-in for the host platform's AbstractToolbarCombo: a combo-like toolbar component shown from a presentation.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.actionSystem.Presentation;
import javax.swing.JComponent;

public abstract class AbstractToolbarCombo extends JComponent {
  private String text;

  public String getText() { return text; }

  public void setText(String text) { this.text = text; }

  public void updateFromPresentation(Presentation presentation) {
    setText(presentation.getText());
    setEnabled(presentation.isEnabled());
    setVisible(presentation.isVisible());
  }
}
