// Stand-in for the host platform's RunnerAndConfigurationSettings: a run configuration as the run manager keeps it.
package com.intellij.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;

public interface RunnerAndConfigurationSettings {
  RunConfiguration getConfiguration();

  default String getName() { return getConfiguration().getName(); }

  default ConfigurationFactory getFactory() { return getConfiguration().getFactory(); }
}
