package com.jetbrains.cidr.execution.testing.doctest;

import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.SMTestLocator;
import com.intellij.execution.ui.ExecutionConsole;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfiguration;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationData;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tests a doctest run configuration runs: a suite and test, or a pattern of test paths such as "[suite][test]"
 * joined by ",". They are passed to the test executable as doctest's filters, with its XML reporter, whose output the
 * doctest output converter reads.
 */
public final class CidrDoctestTestRunConfigurationData<T extends CidrTestRunConfiguration> extends CidrTestRunConfigurationData<T> {
  public static final Function<CidrTestRunConfiguration, CidrDoctestTestRunConfigurationData<CidrTestRunConfiguration>> FACTORY =
    CidrDoctestTestRunConfigurationData::new;

  @NonNls private static final String XML_REPORTER_OPTION = "--reporters=xml";
  @NonNls private static final String TEST_SUITE_OPTION = "--test-suite=";
  @NonNls private static final String TEST_CASE_OPTION = "--test-case=";
  @NonNls private static final String SUBCASE_OPTION = "--subcase=";
  @NonNls private static final String SOURCE_FILE_OPTION = "--source-file=";
  /** Marks a path part that names the test's source file, as the framework's file scope writes it. */
  @NonNls private static final String FILE_PREFIX = "#";

  public CidrDoctestTestRunConfigurationData(@NotNull T configuration) {
    super(configuration);
  }

  /**
   * The test paths chosen: the pattern's paths in pattern mode, else the path of the suite and test; none when all
   * tests run.
   */
  private @NotNull List<String> getTestPaths() {
    List<String> paths = new ArrayList<>();
    if (getTestMode() == Mode.PATTERN) {
      String pattern = getTestPattern();
      if (pattern != null) {
        // the paths are joined by the separator that no escaped name holds
        for (String path : pattern.split("(?<!\\\\)" + CidrDoctestTestConstants.COMMAND_LINE_PATTERN_SEPARATOR)) {
          if (!path.isBlank()) paths.add(CidrDoctestTestLinker.getLocationWrapperIfNeed(path.trim()));
        }
      }
    }
    else if (getTestSuite() != null || getTestName() != null) {
      paths.add(CidrDoctestTestElements.createTestScopeElementForSuiteAndTest(getTestSuite(), getTestName()).getTestPath());
    }
    return paths;
  }

  /**
   * The XML reporter, then doctest's filters of the chosen paths: the first part of a path is the suite (or, marked
   * by "#", the source file), the second the test case, any further ones its subcases. Empty parts filter nothing.
   */
  @Override
  public List<String> getTestArguments() {
    Set<String> suites = new LinkedHashSet<>();
    Set<String> cases = new LinkedHashSet<>();
    Set<String> subcases = new LinkedHashSet<>();
    Set<String> files = new LinkedHashSet<>();
    for (String path : getTestPaths()) {
      List<String> parts = CidrDoctestTestLinker.create(path).getUnescapedPathParts();
      String first = parts.get(0);
      if (parts.size() == 1 && first.startsWith(FILE_PREFIX)) {
        add(files, first.substring(FILE_PREFIX.length()));
      }
      else {
        add(suites, first);
      }
      if (parts.size() > 1) add(cases, parts.get(1));
      for (int i = 2; i < parts.size(); i++) add(subcases, parts.get(i));
    }
    List<String> arguments = new ArrayList<>();
    arguments.add(XML_REPORTER_OPTION);
    addFilter(arguments, SOURCE_FILE_OPTION, files);
    addFilter(arguments, TEST_SUITE_OPTION, suites);
    addFilter(arguments, TEST_CASE_OPTION, cases);
    addFilter(arguments, SUBCASE_OPTION, subcases);
    return arguments;
  }

  private static void add(@NotNull Set<String> filters, @Nullable String name) {
    if (name != null && !name.isEmpty()) filters.add(name);
  }

  /**
   * One doctest filter option: its names joined by ",", with the backslashes and commas in them escaped as doctest
   * reads them.
   */
  private static void addFilter(@NotNull List<String> arguments, @NotNull String option, @NotNull Set<String> names) {
    if (names.isEmpty()) return;
    List<String> escaped = new ArrayList<>();
    for (String name : names) escaped.add(name.replace("\\", "\\\\").replace(",", "\\,"));
    arguments.add(option + String.join(CidrDoctestTestConstants.COMMAND_LINE_PATTERN_SEPARATOR, escaped));
  }

  /**
   * A node of the run's tree leads to the test or suite that the doctest location provider finds for its path.
   */
  @Override
  public SMTestLocator getTestLocator() {
    return CidrDoctestTestLocationProvider.INSTANCE;
  }

  @Override
  @SuppressWarnings("unchecked")
  public CidrDoctestOutputToGeneralTestEventsConverter createOutputToGeneralTestEventsConverter(TestConsoleProperties consoleProperties,
                                                                                            ExecutionConsole console) {
    return new CidrDoctestOutputToGeneralTestEventsConverter(CidrDoctestTestFramework.getInstance().getName(), consoleProperties, console,
                                                             myConfiguration.getName());
  }
}
