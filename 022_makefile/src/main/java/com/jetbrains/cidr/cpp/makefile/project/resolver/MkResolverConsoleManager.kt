/*
 * Provides the console for Makefile resolve tasks. It reuses the default external-system console
 * and adds its own toolbar and context-menu actions. The platform asks isApplicableFor for each
 * task, and only Makefile tasks of type RESOLVE_PROJECT match, so build and other task types do
 * not get these actions.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver

import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTask
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskType
import com.intellij.openapi.externalSystem.service.execution.DefaultExternalSystemExecutionConsoleManager
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.makefile.MakefileUtil
import com.jetbrains.cidr.cpp.makefile.actions.MakefileCleanAndRefreshProjectAction
import com.jetbrains.cidr.cpp.makefile.actions.MkOpenSettingsAction

class MkResolverConsoleManager: DefaultExternalSystemExecutionConsoleManager() {

  override fun getExternalSystemId(): ProjectSystemId = MakefileUtil.ID

  /**
   * Both the system id and the task type must match.
   */
  override fun isApplicableFor(task: ExternalSystemTask): Boolean =
    task.id.projectSystemId == MakefileUtil.ID && task.id.type == ExternalSystemTaskType.RESOLVE_PROJECT

  override fun getCustomActions(
    project: Project,
    task: ExternalSystemTask,
    env: ExecutionEnvironment?
  ): Array<AnAction> {
    // New action instances are created on each call, and the separator sits between the settings
    // action and clean-and-refresh.
    return arrayOf(MkOpenSettingsAction(), Separator(), MakefileCleanAndRefreshProjectAction())
  }

  override fun getCustomContextActions(
    project: Project,
    task: ExternalSystemTask,
    env: ExecutionEnvironment?
  ): Array<AnAction> {
    // The context menu repeats the toolbar list, so keep the two in step when changing either.
    return arrayOf(MkOpenSettingsAction(), Separator(), MakefileCleanAndRefreshProjectAction())
  }

}
