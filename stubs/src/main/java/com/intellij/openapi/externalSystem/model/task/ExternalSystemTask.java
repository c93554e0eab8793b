// Stand-in for the host platform's ExternalSystemTask: a task (such as a project resolve) of a build system.
package com.intellij.openapi.externalSystem.model.task;

public interface ExternalSystemTask {
  ExternalSystemTaskId getId();
}
