package com.jetbrains.cidr.execution.testing.google;

import java.util.Set;

import org.jetbrains.annotations.NonNls;

/**
 * Constants for Google Test.
 */
public final class CidrGoogleTestConstants {
  /**
   * The macros that declare tests, typed and value-parameterized suites, and their instantiations, under both the
   * "test suite" and the older "test case" names.
   */
  @NonNls public static final Set<String> GOOGLE_TEST_MACRO_NAMES =
    Set.of("TEST", "GTEST_TEST", "TEST_F", "TEST_P", "TYPED_TEST", "TYPED_TEST_P",
           "INSTANTIATE_TEST_SUITE_P", "INSTANTIATE_TEST_CASE_P", "INSTANTIATE_TYPED_TEST_SUITE_P", "INSTANTIATE_TYPED_TEST_CASE_P");

  private CidrGoogleTestConstants() { }
}
