// Stand-in for the C/C++ engine's CidrTestRunConfiguration: a run configuration that runs tests, with its test data.
package com.jetbrains.cidr.execution.testing;

import com.intellij.execution.configurations.RunConfiguration;

public interface CidrTestRunConfiguration extends RunConfiguration {
  CidrTestRunConfigurationData<?> getTestData();
}
