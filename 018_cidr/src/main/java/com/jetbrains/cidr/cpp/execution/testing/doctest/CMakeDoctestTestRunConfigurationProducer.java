/*
 * Produces CMake-backed doctest run configurations from test scope elements. The base producer
 * does the work, using the CMake target binder and the doctest language support passed to its
 * constructor. This class only supplies the factory of the doctest configuration type.
 */
package com.jetbrains.cidr.cpp.execution.testing.doctest;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget;
import com.jetbrains.cidr.cpp.execution.CMakeTargetRunConfigurationBinder;
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestWithScopeElementsRunConfigurationProducer;
import com.jetbrains.cidr.execution.testing.doctest.DoctestTestLanguageSupport;

import org.jetbrains.annotations.NotNull;

/**
 * Run configuration producer class responsible for generating doctest CMake -backed configurations.
 */
public final class CMakeDoctestTestRunConfigurationProducer
  extends CidrTestWithScopeElementsRunConfigurationProducer<CMakeConfiguration, CMakeTarget, CMakeTestRunConfiguration, CidrTestScopeElement> {

  public CMakeDoctestTestRunConfigurationProducer() {
    super(CMakeTargetRunConfigurationBinder.INSTANCE, DoctestTestLanguageSupport.getInstance());
  }

  @Override
  public @NotNull ConfigurationFactory getConfigurationFactory() {
    // Taking the factory from the registered doctest type means produced configurations belong to
    // that type rather than to a generic CMake one.
    return CMakeDoctestTestRunConfigurationType.getInstance().getFactory();
  }
}
