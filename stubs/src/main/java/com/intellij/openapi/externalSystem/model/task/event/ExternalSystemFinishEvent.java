// Stand-in for the host platform's ExternalSystemFinishEvent: an operation of a build-system task has ended with a result.
package com.intellij.openapi.externalSystem.model.task.event;

public class ExternalSystemFinishEvent<T extends OperationDescriptor> extends ExternalSystemStartEvent<T> {
  private final OperationResult operationResult;

  public ExternalSystemFinishEvent(String eventId, String parentEventId, T descriptor, OperationResult operationResult) {
    super(eventId, parentEventId, descriptor);
    this.operationResult = operationResult;
  }

  public OperationResult getOperationResult() { return operationResult; }
}
