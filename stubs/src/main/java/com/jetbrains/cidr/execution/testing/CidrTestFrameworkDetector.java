// Stand-in for the C/C++ engine's CidrTestFrameworkDetector: tells which build targets hold tests of one framework.
package com.jetbrains.cidr.execution.testing;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.jetbrains.cidr.execution.CidrBuildConfiguration;
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper;
import com.jetbrains.cidr.execution.CidrBuildTarget;

import java.util.Collection;

public interface CidrTestFrameworkDetector {
  ExtensionPointName<CidrTestFrameworkDetector> EP_NAME = ExtensionPointName.create("cidr.testFrameworkDetector");

  boolean hasTestConfiguration(CidrBuildTarget<?> target,
                               CidrBuildConfigurationHelper<? extends CidrBuildConfiguration, ? extends CidrBuildTarget<?>> helper);

  ConfigurationType getTestConfigurationType();

  /** A regular expression for the framework's header file name. */
  String getTestHeaderName();

  Collection<String> getTestMacros();
}
