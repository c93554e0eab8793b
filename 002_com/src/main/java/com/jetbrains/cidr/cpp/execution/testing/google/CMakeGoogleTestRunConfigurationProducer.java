/*
 * Builds Google Test run configurations for CMake targets from the test scope elements found in
 * code. It binds configurations to CMake targets through the shared CMake binder, recognises tests
 * through the Google Test language support, and creates each configuration with the factory of the
 * Google Test run configuration type.
 */
package com.jetbrains.cidr.cpp.execution.testing.google;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget;
import com.jetbrains.cidr.cpp.execution.CMakeTargetRunConfigurationBinder;
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestWithScopeElementsRunConfigurationProducer;
import com.jetbrains.cidr.execution.testing.google.GoogleTestLanguageSupport;

import org.jetbrains.annotations.NotNull;

public final class CMakeGoogleTestRunConfigurationProducer extends CidrTestWithScopeElementsRunConfigurationProducer<CMakeConfiguration, CMakeTarget, CMakeTestRunConfiguration, CidrTestScopeElement> {
  public CMakeGoogleTestRunConfigurationProducer() {
    // The binder ties configurations to CMake targets, and the language support supplies the
    // Google Test syntax used to find test scopes.
    super(CMakeTargetRunConfigurationBinder.INSTANCE, GoogleTestLanguageSupport.getInstance());
  }

  @NotNull
  public ConfigurationFactory getConfigurationFactory() {
    // Uses the registered type instance, so configurations made here share the factory with the
    // rest of the Google Test setup.
    return CMakeGoogleTestRunConfigurationType.getInstance().getFactory();
  }
}
