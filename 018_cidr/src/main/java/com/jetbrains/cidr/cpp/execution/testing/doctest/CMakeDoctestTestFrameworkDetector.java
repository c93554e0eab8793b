/*
 * Tells the shared test-framework detection which header and macros identify doctest use, and
 * which CMake run configuration type goes with it. Each answer comes from the doctest constants or
 * from the type's registered instance.
 */
package com.jetbrains.cidr.cpp.execution.testing.doctest;

import com.jetbrains.cidr.execution.testing.CidrTestFrameworkDetector;
import com.jetbrains.cidr.execution.testing.doctest.CidrDoctestTestConstants;

import java.util.Collection;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NotNull;

/**
 * Class responsible for detecting the doctest test framework in CMake projects.
 */
public final class CMakeDoctestTestFrameworkDetector implements CidrTestFrameworkDetector {
  @Override
  public @NotNull CMakeDoctestTestRunConfigurationType getTestConfigurationType() {
    return CMakeDoctestTestRunConfigurationType.getInstance();
  }

  @Override
  public @RegExp @NotNull String getTestHeaderName() {
    // This is a regular expression, and the bracketed dot matches only a literal dot.
    return CidrDoctestTestConstants.DOCTEST_HEADER_NAME;
  }

  @Override
  public @NotNull Collection<String> getTestMacros() {
    return CidrDoctestTestConstants.DOCTEST_TEST_MACRO_NAMES;
  }
}
