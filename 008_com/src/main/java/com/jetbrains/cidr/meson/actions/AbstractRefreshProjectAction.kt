/*
 * Shared base for the Meson refresh actions. It reports the Meson system ID and shows only when a
 * MesonWorkspace is among the event's workspaces. It is disabled while a reload is in progress.
 */
package com.jetbrains.cidr.meson.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.jetbrains.cidr.external.system.actions.AbstractCidrExternalRefreshProjectAction
import com.jetbrains.cidr.meson.MesonWorkspace
import com.jetbrains.cidr.meson.ID
import com.jetbrains.cidr.meson.project.MesonReloadProjectStatusService
import com.jetbrains.cidr.project.CidrProjectAction

sealed class AbstractRefreshProjectAction : AbstractCidrExternalRefreshProjectAction() {

  override fun getSystemId(e: AnActionEvent): ProjectSystemId = ID

  override fun isVisible(e: AnActionEvent): Boolean {
    return super.isVisible(e) && CidrProjectAction.getActionWorkspaces(e).any { it is MesonWorkspace }
  }

  override fun update(e: AnActionEvent) {
    super.update(e)
    val project = e.project
    // Replaces the enabled state set by super.update; a null project also disables the action.
    e.presentation.isEnabled = project != null && !MesonReloadProjectStatusService.getInstance(project).isReloading()
  }
}
