package com.jetbrains.cidr.execution.testing.tcatch;

import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The run-configuration name and the Catch command-line test spec of one test path: a test case name, or a tag
 * expression such as "[#math]".
 */
public final class CidrCatchTestLinker {
  @NonNls private static final String TEMPLATE_PARAMS_SEPARATOR = " - ";

  private final String myTestPath;

  private CidrCatchTestLinker(@NotNull String testPath) {
    myTestPath = testPath;
  }

  @NotNull
  public static CidrCatchTestLinker create(@NotNull String testPath) {
    return new CidrCatchTestLinker(testPath);
  }

  @NotNull
  public String getConfigurationName() {
    return myTestPath;
  }

  /**
   * A tag expression is passed as it is. A test name that Catch would read as more than one name (a comma), as a tag
   * (a bracket) or as an exclusion (a leading "~") is quoted; a "*" at either end stays a wildcard.
   */
  @NotNull
  public String getPatternForCommandLine() {
    if (myTestPath.startsWith("[")) return myTestPath;
    if (myTestPath.contains(",") || myTestPath.contains("[") || myTestPath.startsWith("~")) return "\"" + myTestPath + "\"";
    return myTestPath;
  }

  /**
   * A test path holding the path separator or a quote is quoted, its quotes and backslashes escaped, so that it
   * stays one part of the test location.
   */
  @NotNull
  public static String getLocationWrapperIfNeed(@NotNull String path) {
    if (!path.contains(CidrTestScopeElement.SEPARATOR) && !path.contains("\"")) return path;
    return "\"" + path.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }

  /**
   * Catch names each instance of a template test "Name - Params": the name is made a pattern that runs them all,
   * "Name - *", replacing the params when the name holds them.
   */
  @NotNull
  public static String convertTemplateTestName(@NotNull String name) {
    int params = name.lastIndexOf(TEMPLATE_PARAMS_SEPARATOR);
    return (params >= 0 ? name.substring(0, params) : name) + TEMPLATE_PARAMS_SEPARATOR + "*";
  }
}
