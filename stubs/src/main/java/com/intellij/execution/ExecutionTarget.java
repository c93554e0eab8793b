// Stand-in for the host platform's ExecutionTarget: where a run configuration runs.
package com.intellij.execution;

public abstract class ExecutionTarget {
  public abstract String getId();

  public abstract String getDisplayName();
}
