/*
 * Listens to external-system task notifications and reacts only to Compilation Database
 * project-resolve tasks. A per-project flag kept as project user data is set to true when such a
 * task starts and again when it ends. The first failure finish event seen while the flag is true
 * clears it and opens the Build tool window, so further failures before the next start or end do
 * not reopen it. Writes to the flag are synchronized on the project object.
 */
package com.jetbrains.cidr.cpp.compdb.ui

import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationEvent
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskType
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemFinishEvent
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemTaskExecutionEvent
import com.intellij.openapi.externalSystem.model.task.event.FailureResult
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.KeyWithDefaultValue
import com.intellij.openapi.util.UserDataHolderEx
import com.jetbrains.cidr.cpp.compdb.ID
import com.jetbrains.cidr.cpp.external.system.showBuildToolWindow

/**
 * Project loading event listener.
 * In the case of the Compilation Database project loading error opens the Build tool window.
 */
class CompDBToolWindowOpener : ExternalSystemTaskNotificationListener {
  override fun onStart(projectPath: String, taskId: ExternalSystemTaskId) {
    if (!applicableTaskId(taskId)) {
      return
    }

    val project = taskId.findProject() ?: return
    setShouldShowToolWindow(project, true)
  }

  override fun onStatusChange(event: ExternalSystemTaskNotificationEvent) {
    if (!applicableTaskId(event.id) || event !is ExternalSystemTaskExecutionEvent) {
      return
    }

    val progressEvent = event.progressEvent
    // Only a finish event whose result is a FailureResult counts; successful finishes and other
    // progress events are ignored.
    if (progressEvent !is ExternalSystemFinishEvent || progressEvent.operationResult !is FailureResult) {
      return
    }

    val project = (event.id.findProject() ?: return)
    if (shouldShowToolWindow(project)) {
      setShouldShowToolWindow(project, false)
      showBuildToolWindow(project)
    }
  }

  override fun onEnd(projectPath: String, taskId: ExternalSystemTaskId) {
    if (!applicableTaskId(taskId)) {
      return
    }

    val project = taskId.findProject() ?: return
    // Re-arming on end lets the next resolve open the window again after a failure.
    setShouldShowToolWindow(project, true)
  }

  companion object {
    private val COMPDB_SHOW_BUILD_TOOL_WINDOW = KeyWithDefaultValue.create("COMPDB_SHOW_BUILD_TOOL_WINDOW", false)

    /**
     * Stores the flag when absent; otherwise swaps it with replace only when the value differs, so
     * setting the same value twice changes nothing.
     */
    private fun setShouldShowToolWindow(project: Project, show: Boolean) =
      synchronized(project) {
        val data = project.getUserData(COMPDB_SHOW_BUILD_TOOL_WINDOW)
        if (data == null) {
          project.putUserData(COMPDB_SHOW_BUILD_TOOL_WINDOW, show)
        } else if (data != show) {
          (project as UserDataHolderEx).replace(COMPDB_SHOW_BUILD_TOOL_WINDOW, data, show)
        }
      }

    /**
     * Unset and false both mean the window is not shown.
     */
    private fun shouldShowToolWindow(project: Project) = project.getUserData(COMPDB_SHOW_BUILD_TOOL_WINDOW) == true

    /**
     * Requires the Compilation Database system id and the RESOLVE_PROJECT task type; other task
     * types are ignored.
     */
    private fun applicableTaskId(taskId: ExternalSystemTaskId) =
      ID == taskId.projectSystemId && taskId.type == ExternalSystemTaskType.RESOLVE_PROJECT
  }
}
