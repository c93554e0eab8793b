// Stand-in for the C/C++ engine's CidrTestRunConfigurationData: which tests a test run configuration runs, and how a
// test framework turns that into arguments and reads the tests' output.
package com.jetbrains.cidr.execution.testing;

import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.ui.ExecutionConsole;

import java.util.List;

public abstract class CidrTestRunConfigurationData<T extends CidrTestRunConfiguration> {
  public enum Mode { SUITE_TEST, PATTERN }

  protected final T myConfiguration;
  private Mode myTestMode = Mode.SUITE_TEST;
  private String myTestSuite;
  private String myTestName;
  private String myTestPattern;

  protected CidrTestRunConfigurationData(T configuration) { myConfiguration = configuration; }

  public T getConfiguration() { return myConfiguration; }

  public Mode getTestMode() { return myTestMode; }

  public void setTestMode(Mode mode) { myTestMode = mode; }

  public String getTestSuite() { return myTestSuite; }

  public void setTestSuite(String suite) { myTestSuite = suite; }

  public String getTestName() { return myTestName; }

  public void setTestName(String name) { myTestName = name; }

  public String getTestPattern() { return myTestPattern; }

  public void setTestPattern(String pattern) { myTestPattern = pattern; }

  /** What finds the code of a node of the run's test tree from its location URL; null when the framework has none. */
  public com.intellij.execution.testframework.sm.runner.SMTestLocator getTestLocator() { return null; }

  /** The arguments that make the test executable run the chosen tests. */
  public abstract List<String> getTestArguments();

  /** The converter that turns the test executable's output into test events for [console]; of the type that the
   *  caller takes it as (a framework's data may name its own converter type as the result). */
  public abstract <C extends com.intellij.execution.testframework.sm.runner.OutputToGeneralTestEventsConverter> C createOutputToGeneralTestEventsConverter(TestConsoleProperties consoleProperties,
                                                                                                     ExecutionConsole console);
}
