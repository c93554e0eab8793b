// Stand-in for the host platform's base of build events: id, parent, time and message.
package com.intellij.build.events.impl;

import com.intellij.build.events.BuildEvent;

public abstract class AbstractBuildEvent implements BuildEvent {
  private final Object id;
  private final Object parentId;
  private final long eventTime;
  private final String message;

  protected AbstractBuildEvent(Object id, Object parentId, long eventTime, String message) {
    this.id = id;
    this.parentId = parentId;
    this.eventTime = eventTime;
    this.message = message;
  }

  @Override public Object getId() { return id; }
  @Override public Object getParentId() { return parentId; }
  @Override public long getEventTime() { return eventTime; }
  @Override public String getMessage() { return message; }

  @Override
  public String toString() { return getClass().getSimpleName() + ": " + message; }
}
