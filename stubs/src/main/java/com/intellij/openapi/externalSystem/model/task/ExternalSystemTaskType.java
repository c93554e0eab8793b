// Stand-in for the host platform's ExternalSystemTaskType: the kinds of build-system tasks.
package com.intellij.openapi.externalSystem.model.task;

public enum ExternalSystemTaskType {
  RESOLVE_PROJECT, EXECUTE_TASK, REFRESH_TASKS_LIST
}
