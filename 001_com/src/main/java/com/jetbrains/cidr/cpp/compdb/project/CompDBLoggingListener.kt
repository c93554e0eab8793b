/*
 * Logs at debug level the lifecycle of external-system tasks whose project system ID equals ID;
 * every callback ignores tasks from other systems through applicableTaskId. Start, success,
 * failure and cancel each log one line. A status change is logged only when it carries a finish
 * event whose result is a FailureResult.
 */
package com.jetbrains.cidr.cpp.compdb.project

import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationEvent
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemFinishEvent
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemTaskExecutionEvent
import com.intellij.openapi.externalSystem.model.task.event.FailureResult
import com.jetbrains.cidr.cpp.compdb.CompDBLog.LOG
import com.jetbrains.cidr.cpp.compdb.ID

class CompDBLoggingListener : ExternalSystemTaskNotificationListener {
  override fun onStatusChange(event: ExternalSystemTaskNotificationEvent) {
    // Checking this first skips the type checks and the joining of failure messages when debug
    // logging is off.
    if (!LOG.isDebugEnabled) return
    val id = event.id
    if (!applicableTaskId(id)) return
    if (event !is ExternalSystemTaskExecutionEvent) return
    val progressEvent = event.progressEvent
    if (progressEvent !is ExternalSystemFinishEvent<*>) return
    val operationResult = progressEvent.operationResult
    if (operationResult !is FailureResult) return
    // A failure with a null message adds an empty string, and the messages are joined with the
    // default ", " separator.
    LOG.debug("Task ${event.id} failed with message: ${operationResult.failures.joinToString { it.message ?: "" }}")
  }

  override fun onStart(projectPath: String, id: ExternalSystemTaskId) {
    if (!applicableTaskId(id)) return
    LOG.debug("Task $id started in working directory: $projectPath")
  }

  override fun onSuccess(projectPath: String, id: ExternalSystemTaskId) {
    if (!applicableTaskId(id)) return
    LOG.debug("Task $id finished successfully")
  }

  override fun onFailure(projectPath: String, id: ExternalSystemTaskId, exception: Exception) {
    if (!applicableTaskId(id)) return
    LOG.debug("Task $id finished with failure: $exception")
  }

  override fun onCancel(projectPath: String, id: ExternalSystemTaskId) {
    if (!applicableTaskId(id)) return
    LOG.debug("Task $id canceled")
  }

  companion object {
    /**
     * Matches on the task's project system ID only, not on its type or project path.
     */
    private fun applicableTaskId(taskId: ExternalSystemTaskId) = ID == taskId.projectSystemId
  }
}
