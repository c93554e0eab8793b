// Stand-in for the host platform's ExternalSystemSettingsControl: one section of a build system's settings page.
package com.intellij.openapi.externalSystem.util;

import com.intellij.openapi.options.ConfigurationException;

public interface ExternalSystemSettingsControl<S> {
  void fillUi(PaintAwarePanel canvas, int indentLevel);

  void reset();

  boolean isModified();

  void apply(S settings);

  boolean validate(S settings) throws ConfigurationException;

  void disposeUIResources();

  default void showUi(boolean show) { }
}
