// Stand-in for the host platform's GeneralTestEventsProcessor: receives the events that build a run's test tree.
package com.intellij.execution.testframework.sm.runner;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Key;

public abstract class GeneralTestEventsProcessor implements Disposable {
  public abstract void onTestsReporterAttached();

  public abstract void onSuiteTreeNodeAdded(String testName, String locationHint, String metaInfo, String id, String parentNodeId);

  public abstract void onBuildTreeEnded();

  public abstract void onUncapturedOutput(String text, Key<?> outputType);

  public abstract void onTestStarted(String name, String id, String parentId, String locationUrl);

  public abstract void onTestOutput(String id, String text, boolean stdOut);

  public abstract void onTestFailure(String id, String message);

  public abstract void onTestIgnored(String id, String message);

  public abstract void onTestFinished(String id, long durationMs);

  /** The root of the tree: the run's name, a comment, and the location of the whole run. */
  public void onRootPresentationAdded(String rootName, String comment, String rootLocation) { }

  /** A node of the tree known before the run, a suite when [testSuite]. */
  public void onSuiteTreeNodeAdded(boolean testSuite, String testName, String locationHint, String metaInfo, String id, String parentNodeId) {
    onSuiteTreeNodeAdded(testName, locationHint, metaInfo, id, parentNodeId);
  }

  public void onSuiteStarted(String name, String id, String parentId, String locationUrl) { }

  public void onSuiteFinished(String id) { }

  /** The run has ended. */
  public void onFinishTesting() { }

  @Override public void dispose() { }
}
