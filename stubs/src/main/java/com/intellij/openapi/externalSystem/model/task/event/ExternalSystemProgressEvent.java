// Stand-in for the host platform's ExternalSystemProgressEvent: one step (start or finish) of an operation.
package com.intellij.openapi.externalSystem.model.task.event;

public interface ExternalSystemProgressEvent<T extends OperationDescriptor> {
  String getEventId();

  String getParentEventId();

  long getEventTime();

  String getDisplayName();

  T getDescriptor();
}
