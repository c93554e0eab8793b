// Stand-in for the host platform's event that finishes a build step with its result.
package com.intellij.build.events.impl;

import com.intellij.build.events.EventResult;
import com.intellij.build.events.FinishEvent;

public class FinishEventImpl extends AbstractBuildEvent implements FinishEvent {
  private final EventResult result;

  public FinishEventImpl(Object id, Object parentId, long eventTime, String message, EventResult result) {
    super(id, parentId, eventTime, message);
    this.result = result;
  }

  @Override public EventResult getResult() { return result; }
}
