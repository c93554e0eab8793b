// Stand-in for the host platform's ExternalSystemStatusEvent: how far an operation of a build-system task is.
package com.intellij.openapi.externalSystem.model.task.event;

public class ExternalSystemStatusEvent<T extends OperationDescriptor> extends ExternalSystemStartEvent<T> {
  private final long total;
  private final long progress;
  private final String unit;

  public ExternalSystemStatusEvent(String eventId, String parentEventId, T descriptor, long total, long progress, String unit) {
    super(eventId, parentEventId, descriptor);
    this.total = total;
    this.progress = progress;
    this.unit = unit;
  }

  public long getTotal() { return total; }

  public long getProgress() { return progress; }

  public String getUnit() { return unit; }
}
