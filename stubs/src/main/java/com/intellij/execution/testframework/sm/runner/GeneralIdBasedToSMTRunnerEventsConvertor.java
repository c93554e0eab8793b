// Stand-in for the host platform's id-based test events processor: builds a run's tree of SMTestProxy nodes by node id.
package com.intellij.execution.testframework.sm.runner;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.HashMap;
import java.util.Map;

public class GeneralIdBasedToSMTRunnerEventsConvertor extends GeneralTestEventsProcessor {
  private static final String ROOT_ID = "0";
  private final Project myProject;
  private final SMTestProxy myRoot;
  private final String myTestFrameworkName;
  private final Map<String, SMTestProxy> myNodes = new HashMap<>();

  public GeneralIdBasedToSMTRunnerEventsConvertor(Project project, SMTestProxy root, String testFrameworkName) {
    myProject = project;
    myRoot = root;
    myTestFrameworkName = testFrameworkName;
    myNodes.put(ROOT_ID, root);
  }

  public SMTestProxy findProxyById(String id) { return myNodes.get(id); }

  private SMTestProxy node(String name, boolean suite, String id, String parentId, String locationUrl) {
    SMTestProxy proxy = myNodes.get(id);
    if (proxy == null) {
      proxy = new SMTestProxy(name, suite, locationUrl);
      SMTestProxy parent = parentId == null ? null : myNodes.get(parentId);
      (parent != null ? parent : myRoot).addChild(proxy);
      myNodes.put(id, proxy);
    }
    return proxy;
  }

  @Override public void onTestsReporterAttached() { }

  @Override public void onRootPresentationAdded(String rootName, String comment, String rootLocation) {
    if (rootName != null) myRoot.setPresentation(rootName);
    myRoot.setLocationUrl(rootLocation);
  }

  @Override public void onSuiteTreeNodeAdded(String testName, String locationHint, String metaInfo, String id, String parentNodeId) {
    node(testName, false, id, parentNodeId, locationHint);
  }

  @Override public void onSuiteTreeNodeAdded(boolean testSuite, String testName, String locationHint, String metaInfo, String id,
                                             String parentNodeId) {
    node(testName, testSuite, id, parentNodeId, locationHint);
  }

  @Override public void onBuildTreeEnded() { }

  @Override public void onUncapturedOutput(String text, Key<?> outputType) { myRoot.addOutput(text); }

  @Override public void onSuiteStarted(String name, String id, String parentId, String locationUrl) {
    node(name, true, id, parentId, locationUrl).setStarted();
  }

  @Override public void onSuiteFinished(String id) { finish(myNodes.get(id)); }

  /** The run has ended: a test still running, or a suite still running with no test in it, ended with it (terminated:
   *  failed); another suite still running and the root are finished with the result of their tests. */
  @Override public void onFinishTesting() { end(myRoot); }

  private static void end(SMTestProxy node) {
    for (SMTestProxy child : node.getChildren()) end(child);
    if (node.getState() == SMTestProxy.State.RUNNING && (!node.isSuite() || node.getChildren().isEmpty())) {
      node.setState(SMTestProxy.State.FAILED);
      node.setErrorMessage("Terminated");
    }
    else if (node.getState() == SMTestProxy.State.RUNNING || node.getParent() == null) finish(node);
  }

  /** A suite ends failed when a child failed, ignored when all its children were ignored, else passed. */
  private static void finish(SMTestProxy suite) {
    if (suite == null || suite.isIgnored() || suite.isDefect()) return;
    boolean failed = false, ignored = !suite.getChildren().isEmpty();
    for (SMTestProxy child : suite.getChildren()) {
      failed |= child.isDefect();
      ignored &= child.isIgnored();
    }
    suite.setState(failed ? SMTestProxy.State.FAILED : ignored ? SMTestProxy.State.IGNORED : SMTestProxy.State.PASSED);
  }

  @Override public void onTestStarted(String name, String id, String parentId, String locationUrl) {
    node(name, false, id, parentId, locationUrl).setStarted();
  }

  @Override public void onTestOutput(String id, String text, boolean stdOut) {
    SMTestProxy proxy = myNodes.get(id);
    (proxy != null ? proxy : myRoot).addOutput(text);
  }

  @Override public void onTestFailure(String id, String message) {
    SMTestProxy proxy = myNodes.get(id);
    if (proxy == null) return;
    proxy.setState(SMTestProxy.State.FAILED);
    proxy.setErrorMessage(message);
  }

  /** An error that the run reported at the node [id] (the run's root when none): it fails, its [message] is its output. */
  public void onError(String id, String comment, String message, boolean critical) {
    SMTestProxy proxy = id == null ? null : myNodes.get(id);
    if (proxy == null) proxy = myRoot;
    proxy.addOutput(message);
    proxy.setState(SMTestProxy.State.FAILED);
    proxy.setErrorMessage(message);
  }

  @Override public void onTestIgnored(String id, String message) {
    SMTestProxy proxy = myNodes.get(id);
    if (proxy != null) proxy.setState(SMTestProxy.State.IGNORED);
  }

  @Override public void onTestFinished(String id, long durationMs) {
    SMTestProxy proxy = myNodes.get(id);
    if (proxy == null) return;
    proxy.setDuration(durationMs);
    if (proxy.getState() == SMTestProxy.State.RUNNING || proxy.getState() == SMTestProxy.State.NOT_RUN) proxy.setState(SMTestProxy.State.PASSED);
  }

  public Project getProject() { return myProject; }

  public String getTestFrameworkName() { return myTestFrameworkName; }
}
