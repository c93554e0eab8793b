/*
 * A toggle action whose state and selection live on the backend and which forwards each invocation
 * to the backend action named by backendActionId. When the toggle flips, setSelected stores the
 * new state on the template presentation and, only for the duration of the forwarded call, on the
 * event presentation under SET_TOGGLE_ACTION_STATE_KEY, then forwards through actionPerformed to
 * backendActionPerformed.
 */
package com.jetbrains.rdclient.actions.base

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.OverridingAction
import com.intellij.openapi.actionSystem.Toggleable
import com.intellij.openapi.project.DumbAwareToggleAction
import com.jetbrains.rd.actions.SET_TOGGLE_ACTION_STATE_KEY

class BackendToggleAction(val backendActionId: String) : DumbAwareToggleAction(),
                                              IBackendDelegatingActionOverride, OverridingAction, BackendActionTrait {

    /**
     * The frontend id reuses the backend id, so both sides name this action by the same string.
     */
    override val frontendActionId: String = backendActionId

    override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.BGT
    }

    override fun beforeActionPerformedUpdate(e: AnActionEvent) {}

    // State and presentation are driven by the backend, so a local update must never happen.
    override fun update(e: AnActionEvent) {
        throw UnsupportedOperationException(javaClass.name + "#update (" + backendActionId
                + ")")
    }

    override fun isSelected(e: AnActionEvent): Boolean {
        throw UnsupportedOperationException(javaClass.name + "#isSelected (" + backendActionId
                + ")")
    }

    override fun setSelected(e: AnActionEvent, state: Boolean) {
        Toggleable.setSelected(templatePresentation, state)
        e.presentation.putClientProperty(SET_TOGGLE_ACTION_STATE_KEY, state)
        try {
            actionPerformed(e)
        } finally {
            // Clearing the property in finally keeps a stale state off the presentation even when
            // forwarding throws.
            e.presentation.putClientProperty(SET_TOGGLE_ACTION_STATE_KEY, null)
        }
    }

    override fun actionPerformed(e: AnActionEvent) {
        backendActionPerformed(backendActionId, e)
    }
}
