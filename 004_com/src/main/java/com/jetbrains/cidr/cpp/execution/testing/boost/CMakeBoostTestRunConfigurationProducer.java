/*
 * Builds Boost test run configurations for CMake targets from the test scope elements found at a
 * source location, reusing the generic scope-element producer for the matching and setup work.
 */
package com.jetbrains.cidr.cpp.execution.testing.boost;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget;
import com.jetbrains.cidr.cpp.execution.CMakeTargetRunConfigurationBinder;
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestWithScopeElementsRunConfigurationProducer;
import com.jetbrains.cidr.execution.testing.boost.BoostTestLanguageSupport;

import org.jetbrains.annotations.NotNull;

public final class CMakeBoostTestRunConfigurationProducer
  extends CidrTestWithScopeElementsRunConfigurationProducer<CMakeConfiguration, CMakeTarget, CMakeTestRunConfiguration, CidrTestScopeElement> {

  public CMakeBoostTestRunConfigurationProducer() {
    // Binds configurations to CMake targets through the shared binder and uses the Boost language
    // support, which returns a no-index fallback when no service is registered.
    super(CMakeTargetRunConfigurationBinder.INSTANCE, BoostTestLanguageSupport.getInstance());
  }

  @Override
  public @NotNull ConfigurationFactory getConfigurationFactory() {
    // Takes the factory from the registered configuration type, so produced configurations match
    // those created through the type itself.
    return CMakeBoostTestRunConfigurationType.getInstance().getFactory();
  }
}
