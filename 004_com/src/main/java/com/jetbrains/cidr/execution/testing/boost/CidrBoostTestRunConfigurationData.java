package com.jetbrains.cidr.execution.testing.boost;

import com.intellij.execution.testframework.TestConsoleProperties;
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
   * The converter starts from the tree of the project's known tests under the chosen suite and case.
   */
  @Override
  public CidrFromTagInLineToGeneralTestEventsConverter createOutputToGeneralTestEventsConverter(TestConsoleProperties consoleProperties,
                                                                                                ExecutionConsole console) {
    CidrBoostTestFramework framework = CidrBoostTestFramework.getInstance();
    List<CidrBoostTestNode> nodes = new ArrayList<>();
    if (getTestMode() == Mode.SUITE_TEST) {
      String path = CidrBoostTestElements.createTestScopeElementForSuiteAndTest(getTestSuite(), getTestName()).getTestPath();
      for (CidrTestScopeElement test : framework.collectTestObjects(path, consoleProperties.getProject(), null)) {
        addNode(nodes, test);
      }
    }
    return new CidrBoostOutputToGeneralTestEventsConverter(framework.getName(), consoleProperties, console, nodes,
                                                           myConfiguration.getName());
  }

  /**
   * Adds the node of [test] under the root of [roots] that its suites lead to, making the suites that are missing; a
   * node found in the sources carries its name and file as meta.
   */
  private static void addNode(@NotNull List<CidrBoostTestNode> roots, @NotNull CidrTestScopeElement test) {
    String file = test.getElement() == null || test.getElement().getContainingFile() == null
                  ? "" : test.getElement().getContainingFile().getName();
    CidrBoostTestNode parent = null;
    List<CidrBoostTestNode> level = roots;
    for (String name : CidrTestScopeElementImpl.splitPath(test.getTestPath())) {
      CidrBoostTestNode node = null;
      for (CidrBoostTestNode n : level) if (n.getName().equals(name)) node = n;
      if (node == null) {
        node = new CidrBoostTestNode(name, new ArrayList<>(List.of(name, file)));
        node.setParent(parent);
        if (parent == null) roots.add(node); else parent.addChild(node);
      }
      parent = node;
      level = children(node);
    }
  }

  private static List<CidrBoostTestNode> children(CidrBoostTestNode node) {
    List<CidrBoostTestNode> children = new ArrayList<>();
    node.applyRecursively(n -> { if (n.getParent() == node) children.add(n); });
    return children;
  }
}
