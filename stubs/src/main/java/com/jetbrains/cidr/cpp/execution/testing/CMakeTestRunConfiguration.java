// Stand-in for the CMake engine's CMakeTestRunConfiguration: a CMake target run as tests of one framework.
package com.jetbrains.cidr.cpp.execution.testing;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfiguration;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationData;

import java.util.function.Function;

public class CMakeTestRunConfiguration extends CMakeAppRunConfiguration implements CidrTestRunConfiguration {
  private final CidrTestRunConfigurationData<?> testData;

  public CMakeTestRunConfiguration(Project project, ConfigurationFactory factory, String name,
                                   Function<? super CidrTestRunConfiguration, ? extends CidrTestRunConfigurationData<?>> dataFactory) {
    super(project, factory, name);
    testData = dataFactory.apply(this);
  }

  @Override
  public CidrTestRunConfigurationData<?> getTestData() { return testData; }
}
