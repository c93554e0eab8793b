/*
 * Supplies the execution console for Meson project resolves and adds a settings action and a
 * clean-and-refresh action to it. It takes only tasks whose id carries the Meson system id and
 * whose type is RESOLVE_PROJECT; it does not handle other task types. The toolbar and the context
 * menu get the same three entries, with a separator between the two actions.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTask
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskType
import com.intellij.openapi.externalSystem.service.execution.DefaultExternalSystemExecutionConsoleManager
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.meson.ID
import com.jetbrains.cidr.meson.actions.MesonCleanAndRefreshProjectAction
import com.jetbrains.cidr.meson.actions.MesonOpenSettingsAction

class MesonResolverConsoleManager : DefaultExternalSystemExecutionConsoleManager() {
  override fun getExternalSystemId(): ProjectSystemId = ID

  override fun isApplicableFor(task: ExternalSystemTask): Boolean {
    return task.id.projectSystemId == ID && task.id.type == ExternalSystemTaskType.RESOLVE_PROJECT
  }

  /**
   * Each call builds a new array with fresh action instances.
   */
  override fun getCustomActions(project: Project, task: ExternalSystemTask, env: ExecutionEnvironment?): Array<AnAction> = arrayOf(
    MesonOpenSettingsAction(),
    Separator(),
    MesonCleanAndRefreshProjectAction()
  )

  override fun getCustomContextActions(project: Project, task: ExternalSystemTask, env: ExecutionEnvironment?): Array<AnAction> = arrayOf(
    MesonOpenSettingsAction(),
    Separator(),
    MesonCleanAndRefreshProjectAction()
  )
}
