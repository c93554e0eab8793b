// Stand-in for the host platform's RunConfiguration: a named, typed way to run something in a project.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

public interface RunConfiguration {
  ConfigurationFactory getFactory();

  default ConfigurationType getType() { return getFactory() == null ? null : getFactory().getType(); }

  Project getProject();

  String getName();

  void setName(String name);

  /** Throws when the configuration cannot run as it is set; checked before each run. */
  default void checkConfiguration() throws RuntimeConfigurationException { }
}
