// Stand-in for the host platform's ValidationInfoBuilder: makes validation messages about one component.
package com.intellij.ui.layout;

import com.intellij.openapi.ui.ValidationInfo;

import javax.swing.JComponent;

public class ValidationInfoBuilder {
  private final JComponent component;

  public ValidationInfoBuilder(JComponent component) { this.component = component; }

  public ValidationInfo error(String message) { return new ValidationInfo(message, component); }

  public ValidationInfo warning(String message) { return new ValidationInfo(message, component).asWarning(); }

  public JComponent getComponent() { return component; }
}
