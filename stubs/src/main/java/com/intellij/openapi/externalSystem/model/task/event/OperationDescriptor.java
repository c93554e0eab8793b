// Stand-in for the host platform's OperationDescriptor: what an operation of a build-system task is called and when it began.
package com.intellij.openapi.externalSystem.model.task.event;

public interface OperationDescriptor {
  String getDisplayName();

  long getEventTime();

  default String getHint() { return null; }
}
