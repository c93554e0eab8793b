/*
 * Enables an Escape-style action that stops following a user or syncing, only while the project's
 * UserManager exists and keyboard focus sits in an editor. When userManagers() returns non-null, a
 * lead user must also be set. Performing it does nothing unless userManagers() is non-null.
 */
package com.intellij.cwm.plugin.common.toolbar

import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.wm.IdeFocusManager

class EscUnfollowUserAction : CWMAction(), DumbAware {

    /**
     * Update runs on the EDT, the thread on which doUpdate reads the current focus owner.
     */
    override fun getActionUpdateThread() = ActionUpdateThread.EDT

    override fun doUpdate(e: AnActionEvent) {
        val managers = CWMAction.userManagers()
        val userManager = getUserManager(e)
        e.presentation.isEnabled = when {
            userManager == null -> false
            // When userManagers() returns null, the lead check is skipped, so enablement rests
            // only on editor focus.
            managers != null && userManager.lead.value == null -> false
            IdeFocusManager.findInstance().focusOwner !is EditorComponentImpl -> false
            else -> true
        }
    }

    override fun actionPerformed(e: AnActionEvent) {
        if (CWMAction.userManagers() == null) return
        // A null project yields no manager, so the call is skipped.
        getUserManager(e)?.stopFollowingOrSync()
    }

    private fun getUserManager(e: AnActionEvent): UserManager? {
        return UserManager.getInstance(e.project ?: return null)
    }
}
