package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The ctest command line of a CTest run or listing.
 */
public final class CidrCTestCommandLineState {
  private CidrCTestCommandLineState() {}

  /**
   * The ctest arguments that choose the tests: the build configuration (which multi-configuration generators need)
   * and, unless [testData] is null (all tests), its test selection.
   */
  public static @NotNull List<String> getTestListParams(@Nullable CidrCTestRunConfigurationData testData,
                                                        @NotNull CMakeConfiguration configuration) {
    List<String> params = new ArrayList<>(List.of("-C", configuration.getName()));
    if (testData != null) params.addAll(testData.getTestArguments());
    return params;
  }
}
