// Stand-in for the host platform's UnnamedConfigurable: a settings form with apply and reset.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public interface UnnamedConfigurable {
  JComponent createComponent();

  boolean isModified();

  void apply() throws ConfigurationException;

  default void reset() { }

  default void disposeUIResources() { }
}
