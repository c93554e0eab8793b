package com.jetbrains.cidr.execution.testing.google;

import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.ui.ExecutionConsole;
import com.jetbrains.cidr.execution.testing.CidrFromTagInLineToGeneralTestEventsConverter;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfiguration;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationData;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tests a Google Test run configuration runs: a suite and test, or a pattern, passed to the test executable as
 * its --gtest_filter; the executable's output is read by the Google Test output converter.
 */
public final class CidrGoogleTestRunConfigurationData<T extends CidrTestRunConfiguration> extends CidrTestRunConfigurationData<T> {
  public static final Function<CidrTestRunConfiguration, CidrGoogleTestRunConfigurationData<CidrTestRunConfiguration>> FACTORY =
    CidrGoogleTestRunConfigurationData::new;

  @NonNls private static final String FILTER_OPTION = "--gtest_filter=";

  public CidrGoogleTestRunConfigurationData(@NotNull T configuration) {
    super(configuration);
  }

  /**
   * The gtest filter of the chosen tests, or null to run them all: the pattern as given in pattern mode, else the
   * pattern of the suite and test.
   */
  @Nullable
  public String getFilter() {
    if (getTestMode() == Mode.PATTERN) {
      return getTestPattern();
    }
    if (getTestSuite() == null && getTestName() == null) {
      return null;
    }
    return getSelection().getPatternForCommandLine();
  }

  @NotNull
  private CidrGoogleTestLinker getSelection() {
    CidrGoogleTestLinker linker = new CidrGoogleTestLinker();
    linker.suite = getTestSuite();
    linker.test = getTestName();
    return linker;
  }

  @Override
  public List<String> getTestArguments() {
    String filter = getFilter();
    return filter == null ? List.of() : List.of(FILTER_OPTION + filter);
  }

  /**
   * The converter starts from the tree of the project's known tests under the chosen suite and test.
   */
  @Override
  public CidrFromTagInLineToGeneralTestEventsConverter createOutputToGeneralTestEventsConverter(TestConsoleProperties consoleProperties,
                                                                                                ExecutionConsole console) {
    CidrGoogleTestFramework framework = CidrGoogleTestFramework.getInstance();
    List<CidrGoogleTestLinker> linkers = new ArrayList<>();
    if (getTestMode() == Mode.SUITE_TEST) {
      for (CidrTestScopeElement test : framework.collectTestObjects(getSelection().getPath(), consoleProperties.getProject(), null)) {
        linkers.add(CidrGoogleTestLinker.create(test.getTestPath()));
      }
    }
    return new CidrGoogleOutputToGeneralTestEventsConverter(framework.getName(), consoleProperties, console, linkers,
                                                            myConfiguration.getName());
  }
}
