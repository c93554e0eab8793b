package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.execution.PsiLocation;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.SMTestLocator;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfiguration;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tests a CTest run configuration runs: one test by name (SUITE_TEST), the comma-separated names of its pattern
 * (PATTERN), or all tests when neither is set.
 */
public final class CidrCTestRunConfigurationData extends CidrTestRunConfigurationData<CidrTestRunConfiguration> {
  public static final Function<CidrTestRunConfiguration, CidrCTestRunConfigurationData> FACTORY = CidrCTestRunConfigurationData::new;

  public CidrCTestRunConfigurationData(@NotNull CidrTestRunConfiguration configuration) {
    super(configuration);
  }

  /**
   * The names of the chosen tests, or null for all tests.
   */
  private @Nullable Set<String> getSelectedTestNames() {
    if (getTestMode() == Mode.SUITE_TEST && getTestName() != null) return Set.of(getTestName());
    if (getTestMode() == Mode.PATTERN && !StringUtil.isEmpty(getTestPattern())) {
      return new HashSet<>(ContainerUtil.filter(StringUtil.split(getTestPattern(), ","), name -> !name.isEmpty()));
    }
    return null;
  }

  /**
   * A ctest -R regular expression that matches exactly the chosen test names; no arguments for all tests.
   */
  @Override
  public @NotNull List<String> getTestArguments() {
    Set<String> names = getSelectedTestNames();
    if (names == null || names.isEmpty()) return new ArrayList<>();
    List<String> quoted = ContainerUtil.map(names.stream().sorted().toList(), CidrCTestRunConfigurationData::quoteRegex);
    return new ArrayList<>(List.of("-R", "^(" + String.join("|", quoted) + ")$"));
  }

  @Override
  public @NotNull CidrCTestOutputToGeneralTestEventsConverter createOutputToGeneralTestEventsConverter(@NotNull TestConsoleProperties consoleProperties,
                                                                                                      @NotNull ExecutionConsole console) {
    List<CidrCTestProjectTestInfo> tests = getConfiguration().getProject().getService(CidrCTestProjectState.class).getTests();
    Set<String> names = getSelectedTestNames();
    if (names != null) tests = ContainerUtil.filter(tests, test -> names.contains(test.getTestName()));
    return new CidrCTestOutputToGeneralTestEventsConverter(CidrCTestBundle.message("ctest.framework.name"), consoleProperties, console, tests);
  }

  /**
   * A node of the run's tree (ctest://<test name>) leads to the add_test of the test, where the discovered tests place it.
   */
  @Override
  public SMTestLocator getTestLocator() {
    return (protocol, path, project, scope) -> {
      PsiElement element = "ctest".equals(protocol) ? CTestUtil.getCMakeListElement(project, path) : null;
      return element == null ? List.of() : List.of(new PsiLocation<>(element));
    };
  }

  private static @NotNull String quoteRegex(@NotNull String name) {
    StringBuilder result = new StringBuilder();
    for (char c : name.toCharArray()) {
      if ("\\^$.|?*+()[]{}".indexOf(c) >= 0) result.append('\\');
      result.append(c);
    }
    return result.toString();
  }
}
