/*
 * Defines a dumb-aware action that is updated on the background thread and whose update always
 * throws, so nothing may call it expecting a result. Performing it first publishes a notice on the
 * application message bus that backendActionId is about to run on the backend, then hands the
 * event to backendActionPerformed.
 */
package com.jetbrains.rdclient.actions.base

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.OverridingAction
import com.intellij.util.application
import com.jetbrains.rd.actions.AccessRequirements
import com.jetbrains.rd.ui.actions.PossiblyDelegatingToBackendAction

open class BackendAction(
  val backendActionId: String,
  val requirements: AccessRequirements? = null
) : AnAction(), OverridingAction, BackendActionTrait, PossiblyDelegatingToBackendAction {

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun isDumbAware(): Boolean = true

  override fun beforeActionPerformedUpdate(e: AnActionEvent) {}

  override fun update(e: AnActionEvent) {
    // The message carries the concrete class name and backend id, so an unexpected call shows
    // which action was reached.
    throw UnsupportedOperationException("${javaClass.name}#update ($backendActionId)")
  }

  open fun beforeDelegatingToBackend() {
    val listener = application.messageBus.syncPublisher(FrontendActionExecutionListener.TOPIC)
    beforeActionExecutedOnBackend(listener, backendActionId)
  }

  override fun actionPerformed(e: AnActionEvent) {
    // The listener notice is sent before delegation so that it precedes the backend run.
    beforeDelegatingToBackend()
    backendActionPerformed(backendActionId, e)
  }
}
