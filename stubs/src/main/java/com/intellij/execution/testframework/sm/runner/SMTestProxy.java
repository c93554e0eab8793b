// Stand-in for the host platform's SMTestProxy: one node of a test run's tree, a suite or a test, and its result.
package com.intellij.execution.testframework.sm.runner;

import java.util.ArrayList;
import java.util.List;

public class SMTestProxy {
  public enum State { NOT_RUN, RUNNING, PASSED, FAILED, IGNORED }

  private String myName;
  private final boolean myIsSuite;
  private String myLocationUrl;
  private SMTestProxy myParent;
  private final List<SMTestProxy> myChildren = new ArrayList<>();
  private State myState = State.NOT_RUN;
  private boolean myLaunched;
  private Long myDuration;
  private String myErrorMessage;
  private final StringBuilder myOutput = new StringBuilder();

  public SMTestProxy(String name, boolean isSuite, String locationUrl) {
    myName = name;
    myIsSuite = isSuite;
    myLocationUrl = locationUrl;
  }

  public String getName() { return myName; }

  public void setPresentation(String name) { myName = name; }

  public boolean isSuite() { return myIsSuite; }

  public String getLocationUrl() { return myLocationUrl; }

  public void setLocationUrl(String locationUrl) { myLocationUrl = locationUrl; }

  public SMTestProxy getParent() { return myParent; }

  public List<SMTestProxy> getChildren() { return myChildren; }

  public void addChild(SMTestProxy child) {
    myChildren.add(child);
    child.myParent = this;
  }

  public State getState() { return myState; }

  public void setState(State state) { myState = state; }

  /** True once the node ran, not only stood in the tree known before the run. */
  public boolean wasLaunched() { return myLaunched; }

  public void setStarted() {
    myLaunched = true;
    myState = State.RUNNING;
  }

  public boolean isPassed() { return myState == State.PASSED; }

  public boolean isDefect() { return myState == State.FAILED; }

  public boolean isIgnored() { return myState == State.IGNORED; }

  public Long getDuration() { return myDuration; }

  public void setDuration(long duration) { myDuration = duration; }

  public String getErrorMessage() { return myErrorMessage; }

  public void setErrorMessage(String message) { myErrorMessage = message; }

  public void addOutput(String text) { myOutput.append(text); }

  public String getOutput() { return myOutput.toString(); }

  @Override
  public String toString() { return (myIsSuite ? "suite " : "test ") + myName + " [" + myState + "]"; }
}
