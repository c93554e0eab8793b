// Stand-in for the host platform's ExternalSystemTaskNotificationListener: hears how build-system tasks end.
package com.intellij.openapi.externalSystem.model.task;

public interface ExternalSystemTaskNotificationListener {
  default void onStart(String projectPath, ExternalSystemTaskId id) { }

  default void onStatusChange(ExternalSystemTaskNotificationEvent event) { }

  default void onTaskOutput(ExternalSystemTaskId id, String text, boolean stdOut) { }

  default void onSuccess(String projectPath, ExternalSystemTaskId id) { }

  default void onFailure(String projectPath, ExternalSystemTaskId id, Exception exception) { }

  default void onCancel(String projectPath, ExternalSystemTaskId id) { }

  default void onEnd(String projectPath, ExternalSystemTaskId id) { }
}
