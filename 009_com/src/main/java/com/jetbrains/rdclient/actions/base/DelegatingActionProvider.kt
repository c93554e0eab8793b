/*
 * Maps between action objects and backend action ids. An id becomes a plain BackendAction, a
 * registration model goes to FrontendActionsRegistrationHost, and getId recovers the backend id
 * from the known backend action types.
 */
package com.jetbrains.rdclient.actions.base

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rd.actions.ActionProvider
import com.jetbrains.rd.actions.DelegatingIdProvider
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ui.bindable.views.BackendShortcutSpecificWrapper
import com.jetbrains.rdclient.actions.cwm.FrontendActionsRegistrationHost

class DelegatingActionProvider : ActionProvider, DelegatingIdProvider {
    override fun getAction(backendActionId: String, actionEvent: AnActionEvent?): AnAction {
        // A new BackendAction is created on every call, and the event argument is ignored.
        return BackendAction(backendActionId)
    }

    override fun getAction(model: ActionRegistrationModel): AnAction? {
        return FrontendActionsRegistrationHost.getInstance().processRegistration(model)
    }

    override fun getId(action: AnAction): String? {
        // Shortcut wrappers are unwrapped recursively; any other action type yields null.
        return when (action) {
            is BackendToggleAction -> action.backendActionId
            is BackendActionGroup -> action.backendActionId
            is BackendAction -> action.backendActionId
            is BackendShortcutSpecificWrapper -> getId(action.delegate)
            else -> null
        }
    }
}
