// Stand-in for the host platform's build event carrying output text.
package com.intellij.build.events.impl;

import com.intellij.build.events.OutputBuildEvent;

public class OutputBuildEventImpl extends AbstractBuildEvent implements OutputBuildEvent {
  private final boolean stdOut;

  public OutputBuildEventImpl(Object id, Object parentId, String message, boolean stdOut) {
    super(id, parentId, System.currentTimeMillis(), message);
    this.stdOut = stdOut;
  }

  @Override public boolean isStdOut() { return stdOut; }
}
