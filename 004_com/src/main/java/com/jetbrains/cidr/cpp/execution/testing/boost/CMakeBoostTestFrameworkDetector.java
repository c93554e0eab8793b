/*
 * Tells the shared test detection how to spot Boost tests in a CMake project: which run
 * configuration type to use, a header name pattern, and the shared Boost macro names.
 */
package com.jetbrains.cidr.cpp.execution.testing.boost;

import com.jetbrains.cidr.execution.testing.CidrTestFrameworkDetector;
import com.jetbrains.cidr.execution.testing.boost.CidrBoostTestConstants;

import java.util.Collection;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NotNull;

public final class CMakeBoostTestFrameworkDetector implements CidrTestFrameworkDetector {
  @Override
  public @NotNull CMakeBoostTestRunConfigurationType getTestConfigurationType() {
    return CMakeBoostTestRunConfigurationType.getInstance();
  }

  @Override
  public @RegExp @NotNull String getTestHeaderName() {
    // The bracketed dot matches only a literal period, so the pattern matches unit_test.hpp but
    // not a name such as unit_testXhpp.
    return "unit_test[.]hpp";
  }

  @Override
  public @NotNull Collection<String> getTestMacros() {
    return CidrBoostTestConstants.BOOST_TEST_MACRO_NAMES;
  }
}
