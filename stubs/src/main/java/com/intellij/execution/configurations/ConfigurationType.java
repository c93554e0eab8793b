// Stand-in for the host platform's ConfigurationType: a kind of run configuration and its factories.
package com.intellij.execution.configurations;

import javax.swing.Icon;

public interface ConfigurationType {
  String getId();

  String getDisplayName();

  String getConfigurationTypeDescription();

  Icon getIcon();

  ConfigurationFactory[] getConfigurationFactories();

  default String getHelpTopic() { return null; }

  /** True when its configurations can be edited while the indexes are built. */
  default boolean isEditableInDumbMode() { return false; }
}
