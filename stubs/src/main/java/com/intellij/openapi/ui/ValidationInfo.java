// Stand-in for the host platform's ValidationInfo: a validation message about a component.
package com.intellij.openapi.ui;

import javax.swing.JComponent;

public class ValidationInfo {
  public final String message;
  public final JComponent component;

  public boolean warning;
  public boolean okEnabled;

  public ValidationInfo(String message, JComponent component) {
    this.message = message;
    this.component = component;
  }

  public ValidationInfo(String message) { this(message, null); }

  /** This message as a warning, which does not stop the form from being applied. */
  public ValidationInfo asWarning() {
    warning = true;
    return this;
  }

  public ValidationInfo withOKEnabled() {
    okEnabled = true;
    return this;
  }
}
