/*
 * Refresh action for CompDB projects, reporting ID as its system and shown only when the base
 * class allows it and some workspace of the event is a CompDBWorkspace.
 */
package com.jetbrains.cidr.cpp.compdb.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.jetbrains.cidr.cpp.compdb.CompDBBundle
import com.jetbrains.cidr.cpp.compdb.CompDBWorkspace
import com.jetbrains.cidr.cpp.compdb.ID
import com.jetbrains.cidr.external.system.actions.AbstractCidrExternalRefreshProjectAction
import com.jetbrains.cidr.project.CidrProjectAction

class CompDBRefreshProjectAction : AbstractCidrExternalRefreshProjectAction() {
  init {
    // Default wording for the action before any update runs.
    templatePresentation.text = CompDBBundle.message("refresh.project.action.name")
    templatePresentation.description = CompDBBundle.message("refresh.project.action.description")
  }
  override fun getSystemId(e: AnActionEvent): ProjectSystemId = ID

  override fun isVisible(e: AnActionEvent): Boolean {
    if (super.isVisible(e)) {
      val workspaces = CidrProjectAction.getActionWorkspaces(e)
      // Example: an event whose workspaces hold only non-CompDB workspaces hides the action even
      // when the base class would show it.
      return workspaces.any { it is CompDBWorkspace }
    }
    return false
  }

  override fun update(e: AnActionEvent) {
    super.update(e)
    // Set again after super.update so the shown text and description are the CompDB wording
    // whatever the base update wrote.
    e.presentation.text = CompDBBundle.message("refresh.project.action.name")
    e.presentation.description = CompDBBundle.message("refresh.project.action.description")
  }
}
