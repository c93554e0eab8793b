// Stand-in for the host platform's ExternalSystemBuildEvent: a task status change that carries a build event.
package com.intellij.openapi.externalSystem.model.task.event;

import com.intellij.build.events.BuildEvent;
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId;
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationEvent;

public class ExternalSystemBuildEvent extends ExternalSystemTaskNotificationEvent {
  private final BuildEvent buildEvent;

  public ExternalSystemBuildEvent(ExternalSystemTaskId id, BuildEvent buildEvent) {
    super(id, buildEvent.getMessage());
    this.buildEvent = buildEvent;
  }

  public BuildEvent getBuildEvent() { return buildEvent; }
}
