package com.jetbrains.cidr.execution.testing.tcatch;

import java.util.Set;

import org.jetbrains.annotations.NonNls;

/**
 * Constants for Catch.
 */
public final class CidrCatchTestConstants {
  /**
   * The macros that declare test cases, scenarios and template tests, also under the "CATCH_" prefix that
   * CATCH_CONFIG_PREFIX_ALL asks for.
   */
  @NonNls public static final Set<String> CATCH_TEST_MACRO_NAMES = withPrefix(
    "TEST_CASE", "TEST_CASE_METHOD", "METHOD_AS_TEST_CASE", "REGISTER_TEST_CASE", "SCENARIO", "SCENARIO_METHOD",
    "TEMPLATE_TEST_CASE", "TEMPLATE_TEST_CASE_METHOD", "TEMPLATE_TEST_CASE_SIG", "TEMPLATE_TEST_CASE_METHOD_SIG",
    "TEMPLATE_PRODUCT_TEST_CASE", "TEMPLATE_PRODUCT_TEST_CASE_METHOD", "TEMPLATE_PRODUCT_TEST_CASE_SIG",
    "TEMPLATE_PRODUCT_TEST_CASE_METHOD_SIG", "TEMPLATE_LIST_TEST_CASE", "TEMPLATE_LIST_TEST_CASE_METHOD");

  private static Set<String> withPrefix(String... names) {
    String[] all = new String[names.length * 2];
    for (int i = 0; i < names.length; i++) {
      all[2 * i] = names[i];
      all[2 * i + 1] = "CATCH_" + names[i];
    }
    return Set.of(all);
  }

  private CidrCatchTestConstants() { }
}
