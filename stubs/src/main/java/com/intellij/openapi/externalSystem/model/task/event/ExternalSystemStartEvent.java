// Stand-in for the host platform's ExternalSystemStartEvent: an operation of a build-system task has begun.
package com.intellij.openapi.externalSystem.model.task.event;

public class ExternalSystemStartEvent<T extends OperationDescriptor> implements ExternalSystemProgressEvent<T> {
  private final String eventId;
  private final String parentEventId;
  private final T descriptor;

  public ExternalSystemStartEvent(String eventId, String parentEventId, T descriptor) {
    this.eventId = eventId;
    this.parentEventId = parentEventId;
    this.descriptor = descriptor;
  }

  @Override public String getEventId() { return eventId; }

  @Override public String getParentEventId() { return parentEventId; }

  @Override public long getEventTime() { return descriptor.getEventTime(); }

  @Override public String getDisplayName() { return descriptor.getDisplayName(); }

  @Override public T getDescriptor() { return descriptor; }
}
