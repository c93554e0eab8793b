// Stand-in for the host platform's OperationDescriptor: what an operation of a build-system task is called and when it began.
package com.intellij.openapi.externalSystem.model.task.event;

public class OperationDescriptor {
  private final String displayName;
  private final long eventTime;

  public OperationDescriptor(String displayName, long eventTime) {
    this.displayName = displayName;
    this.eventTime = eventTime;
  }

  public String getDisplayName() { return displayName; }

  public long getEventTime() { return eventTime; }

  public String getHint() { return null; }
}
