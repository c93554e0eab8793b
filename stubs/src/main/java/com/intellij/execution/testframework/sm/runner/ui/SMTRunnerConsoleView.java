// Stand-in for the host platform's SMTRunnerConsoleView: the console of a test run, holding its results tree.
package com.intellij.execution.testframework.sm.runner.ui;

import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.ui.ExecutionConsole;

import javax.swing.JComponent;

public class SMTRunnerConsoleView implements ExecutionConsole {
  private final TestConsoleProperties myProperties;
  private final SMTestRunnerResultsForm myResultsViewer;

  public SMTRunnerConsoleView(TestConsoleProperties properties) {
    myProperties = properties;
    myResultsViewer = new SMTestRunnerResultsForm(properties.getTestFrameworkName());
  }

  public TestConsoleProperties getProperties() { return myProperties; }

  public SMTestRunnerResultsForm getResultsViewer() { return myResultsViewer; }

  private final com.intellij.execution.impl.ConsoleViewImpl myConsole = new com.intellij.execution.impl.ConsoleViewImpl();

  /** The console that shows the run's output. */
  public ExecutionConsole getConsole() { return myConsole; }

  @Override public JComponent getComponent() { return myResultsViewer.createComponent(); }

  @Override public void dispose() { }
}
