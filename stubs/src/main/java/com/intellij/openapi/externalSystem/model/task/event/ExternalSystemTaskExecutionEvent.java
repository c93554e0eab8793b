// Stand-in for the host platform's ExternalSystemTaskExecutionEvent: a task status change that carries a progress event.
package com.intellij.openapi.externalSystem.model.task.event;

import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId;
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationEvent;

public class ExternalSystemTaskExecutionEvent extends ExternalSystemTaskNotificationEvent {
  private final ExternalSystemProgressEvent<?> progressEvent;

  public ExternalSystemTaskExecutionEvent(ExternalSystemTaskId id, ExternalSystemProgressEvent<?> progressEvent) {
    super(id, progressEvent.getDisplayName());
    this.progressEvent = progressEvent;
  }

  public ExternalSystemProgressEvent<?> getProgressEvent() { return progressEvent; }
}
