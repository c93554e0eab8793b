/*
 * Points the change-content-root action at the first MesonWorkspace among the event's workspaces,
 * or null when there is none.
 */
package com.jetbrains.cidr.meson.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.cidr.meson.MesonWorkspace
import com.jetbrains.cidr.project.CidrChangeProjectContentRootAction
import com.jetbrains.cidr.project.CidrProjectAction
import com.jetbrains.cidr.project.workspace.CidrWorkspace

class MesonChangeProjectContentRoot : CidrChangeProjectContentRootAction() {

  override fun getApplicableWorkspace(e: AnActionEvent): CidrWorkspace? {
    return CidrProjectAction.getActionWorkspaces(e).find { it is MesonWorkspace }
  }
}
