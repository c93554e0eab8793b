package com.jetbrains.cidr.execution.testing.boost;

import java.util.Set;

import org.jetbrains.annotations.NonNls;

/**
 * Constants for Boost.Test.
 */
public final class CidrBoostTestConstants {
  /**
   * The macros that declare test cases and suites: automatic, fixture, template and data-driven cases, and the suites
   * around them.
   */
  @NonNls public static final Set<String> BOOST_TEST_MACRO_NAMES =
    Set.of("BOOST_AUTO_TEST_CASE", "BOOST_FIXTURE_TEST_CASE", "BOOST_AUTO_TEST_CASE_TEMPLATE", "BOOST_FIXTURE_TEST_CASE_TEMPLATE",
           "BOOST_DATA_TEST_CASE", "BOOST_DATA_TEST_CASE_F", "BOOST_AUTO_TEST_SUITE", "BOOST_FIXTURE_TEST_SUITE");

  private CidrBoostTestConstants() { }
}
