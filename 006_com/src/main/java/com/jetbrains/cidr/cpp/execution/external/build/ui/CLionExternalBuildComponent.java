package com.jetbrains.cidr.cpp.execution.external.build.ui;

import com.intellij.openapi.options.ConfigurationException;
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalConfiguration;

import javax.swing.JComponent;

/** The editor of the build or clean part of a custom build target. */
public interface CLionExternalBuildComponent {
  CLionExternalConfiguration getConfiguration();

  void setConfiguration(CLionExternalConfiguration configuration);

  JComponent createComponent();

  /** Shows the configuration again, e.g. after the other part changed. */
  void update();

  void validate() throws ConfigurationException;

  /** [listener] runs whenever the edited configuration changes. */
  default void addConfiguredListener(java.awt.event.ActionListener listener) { }
}
