// Stand-in for the host platform's Executor: a way to start a run configuration (run, debug, ...).
package com.intellij.execution;

import javax.swing.Icon;

public abstract class Executor {
  public abstract String getId();

  public abstract String getActionName();

  public String getStartActionText() { return getActionName(); }

  public Icon getIcon() { return null; }

  @Override public String toString() { return getId(); }
}
