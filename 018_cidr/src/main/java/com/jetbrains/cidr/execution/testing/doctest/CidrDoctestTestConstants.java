/*
 * Holds the fixed values shared by the doctest detector, framework and scope elements. These are
 * the header pattern, the macro names that mark a test, and the separator placed between patterns
 * on a test command line.
 */
package com.jetbrains.cidr.execution.testing.doctest;

import java.util.Set;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NonNls;

/**
 * File containing constants for doctest.
 */
public final class CidrDoctestTestConstants {
  @RegExp public static final String DOCTEST_HEADER_NAME = "doctest[.]h";
  /**
   * Covers both the short and the DOCTEST_-prefixed macro spellings; Set.of makes the set
   * immutable.
   */
  @NonNls public static final Set<String> DOCTEST_TEST_MACRO_NAMES = Set.of("SCENARIO", "TEST_CASE", "TEST_CASE_TEMPLATE",
                                                                            "TEST_CASE_TEMPLATE_DEFINE", "DOCTEST_SCENARIO",
                                                                            "DOCTEST_TEST_CASE", "DOCTEST_TEST_CASE_TEMPLATE",
                                                                            "DOCTEST_TEST_CASE_TEMPLATE_DEFINE");
  @NonNls public static final String COMMAND_LINE_PATTERN_SEPARATOR = ",";
}
