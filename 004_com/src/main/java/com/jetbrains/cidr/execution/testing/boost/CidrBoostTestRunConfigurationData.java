package com.jetbrains.cidr.execution.testing.boost;

import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.SMTestLocator;
import com.intellij.execution.ui.ExecutionConsole;
import com.jetbrains.cidr.execution.testing.CidrFromTagInLineToGeneralTestEventsConverter;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfiguration;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationData;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tests a Boost.Test run configuration runs: a suite path and case, or a pattern, passed to the test executable as
 * its --run_test filter. The executable logs each suite and case it enters and leaves, which the Boost output converter
 * reads.
 */
public final class CidrBoostTestRunConfigurationData<T extends CidrTestRunConfiguration> extends CidrTestRunConfigurationData<T> {
  public static final Function<CidrTestRunConfiguration, CidrBoostTestRunConfigurationData<CidrTestRunConfiguration>> FACTORY =
    CidrBoostTestRunConfigurationData::new;

  /** The log of each suite and case entered and left, without colours, which the output converter reads. */
  @NonNls private static final List<String> LOG_OPTIONS = List.of("--log_level=test_suite", "--color_output=no");
  @NonNls private static final String FILTER_OPTION = "--run_test=";

  public CidrBoostTestRunConfigurationData(@NotNull T configuration) {
    super(configuration);
  }

  /**
   * The --run_test filter of the chosen tests, or null to run them all: the pattern as given in pattern mode, else the
   * pattern of the suite path and case.
   */
  @Nullable
  public String getFilter() {
    if (getTestMode() == Mode.PATTERN) {
      return getTestPattern();
    }
    if (getTestSuite() == null && getTestName() == null) {
      return null;
    }
    return CidrTestScopeElementImpl.createTestScopeElementForSuiteAndTest(getTestSuite(), getTestName(), CidrBoostTestElements.getGenerator())
      .getPropertiesGenerator().getPattern();
  }

  @Override
  public List<String> getTestArguments() {
    String filter = getFilter();
    List<String> arguments = new ArrayList<>(LOG_OPTIONS);
    if (filter != null) arguments.add(FILTER_OPTION + filter);
    return arguments;
  }

  /**
   * A node of the run's tree leads to the test or suite that the Boost location provider finds for its path.
   */
  @Override
  public SMTestLocator getTestLocator() {
    return CidrBoostTestLocationProvider.INSTANCE;
  }

  /**
   * The converter starts from the tree of the project's known tests under the chosen suite and case.
   */
  @Override
  public CidrFromTagInLineToGeneralTestEventsConverter createOutputToGeneralTestEventsConverter(TestConsoleProperties consoleProperties,
                                                                                                ExecutionConsole console) {
    CidrBoostTestFramework framework = CidrBoostTestFramework.getInstance();
    // The module's root suite has no place in the sources, so only the suites and cases under it are shown.
    CidrBoostTestNode module = new CidrBoostTestNode(myConfiguration.getName(), List.of(myConfiguration.getName()));
    if (getTestMode() == Mode.SUITE_TEST) {
      String path = CidrBoostTestElements.createTestScopeElementForSuiteAndTest(getTestSuite(), getTestName()).getTestPath();
      for (CidrTestScopeElement test : framework.collectTestObjects(path, consoleProperties.getProject(), null)) {
        addNode(module, test);
      }
    }
    return new CidrBoostOutputToGeneralTestEventsConverter(framework.getName(), consoleProperties, console, List.of(module),
                                                           myConfiguration.getName());
  }

  /**
   * Adds the node of [test] where its suites lead under [module], making the suites that are missing; each node carries
   * its name and the file of [test] as meta, its place in the sources.
   */
  private static void addNode(@NotNull CidrBoostTestNode module, @NotNull CidrTestScopeElement test) {
    String file = test.getElement() == null || test.getElement().getContainingFile() == null
                  ? "" : test.getElement().getContainingFile().getName();
    CidrBoostTestNode parent = module;
    for (String name : CidrTestScopeElementImpl.splitPath(test.getTestPath())) {
      CidrBoostTestNode node = null;
      for (CidrBoostTestNode child : children(parent)) if (child.getName().equals(name)) node = child;
      if (node == null) {
        node = new CidrBoostTestNode(name, List.of(name, file));
        node.setParent(parent);
        parent.addChild(node);
      }
      parent = node;
    }
  }

  private static List<CidrBoostTestNode> children(@NotNull CidrBoostTestNode node) {
    List<CidrBoostTestNode> children = new ArrayList<>();
    node.applyRecursively(n -> { if (n.getParent() == node) children.add(n); });
    return children;
  }
}
