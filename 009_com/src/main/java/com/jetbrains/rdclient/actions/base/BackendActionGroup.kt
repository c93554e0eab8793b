/*
 * Defines a dumb-aware action group that is updated on the background thread and whose update and
 * getChildren both always throw, so neither may be called expecting a result. Performing it passes
 * the event straight to backendActionPerformed under backendActionId, and unlike BackendAction it
 * publishes no notice before delegating.
 */
package com.jetbrains.rdclient.actions.base

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.OverridingAction
import com.intellij.openapi.project.DumbAware
import com.jetbrains.rd.actions.AccessRequirements

open class BackendActionGroup(
  val backendActionId: String,
  val requirements: AccessRequirements?
) : ActionGroup(), OverridingAction, DumbAware, BackendActionTrait {

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun beforeActionPerformedUpdate(e: AnActionEvent) {}

  override fun update(e: AnActionEvent) {
    throw UnsupportedOperationException("${javaClass.name}#update ($backendActionId)")
  }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> =
    throw UnsupportedOperationException("${javaClass.name}#getChildren ($backendActionId)")

  override fun actionPerformed(e: AnActionEvent) {
    backendActionPerformed(backendActionId, e)
  }
}
