/*
 * Toggle action that reads and writes the `triggerRecoveryEditorStates` flag on the async request
 * executor of the project's frontend app session. It is enabled only while no recovery is in
 * progress. Without a project or session, it shows as disabled and unselected, and setting it does
 * nothing.
 */
package com.jetbrains.rdclient.requests

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction
import com.jetbrains.rdclient.client.getFrontendProjectSessionOrNull

class TriggerRecoveryEditorStatesAction : DumbAwareToggleAction() {
  override fun getActionUpdateThread() = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    super.update(e)

    // The enabled state inverts `recoveringInProgress`: true gives disabled. A missing project,
    // session or app session also falls through to false.
    e.presentation.isEnabled = e.project
      ?.getFrontendProjectSessionOrNull()
      ?.appSession
      ?.let { session -> FrontendAsyncRequestExecutor.getInstance(session).recoveringInProgress }
      ?.let { !it }
      ?: false
  }

  override fun isSelected(e: AnActionEvent): Boolean {
    return e.project
      ?.getFrontendProjectSessionOrNull()
      ?.appSession
      ?.let { FrontendAsyncRequestExecutor.getInstance(it).triggerRecoveryEditorStates }
      ?: false
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    e.project
      ?.getFrontendProjectSessionOrNull()
      ?.appSession
      ?.let { FrontendAsyncRequestExecutor.getInstance(it) }
      ?.triggerRecoveryEditorStates = state
  }
}
