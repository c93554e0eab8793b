/*
 * Shows and enables an action that asks other users to follow this one. Any listed user turns it
 * on. With no users, it is on only when userManagers() is non-null, the new start-session popup
 * flag is set and the own user is known. Its icon is cleared under the new UI.
 */
package com.intellij.cwm.plugin.common.toolbar

import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.intellij.ui.ExperimentalUI

class ForceOthersToFollowAction : CWMAction(), DumbAware {

    override fun getActionUpdateThread() = ActionUpdateThread.BGT

    override fun doUpdate(e: AnActionEvent) {
        val managers = CWMAction.userManagers()

        val project = e.project
        e.presentation.isEnabledAndVisible = when {
            project == null -> false
            // Any known user enables the action before userManagers() is even checked.
            UserManager.getInstance(project).users.any() -> true
            managers == null -> false
            else -> {
                CWMPopupHandler.showNewStartSessionPopup
                    && UserManager.getInstance(project).me.value != null
            }
        }
        // Each update either clears the icon or restores the template one.
        e.presentation.icon = if (ExperimentalUI.isNewUI()) null else templatePresentation.icon
    }

    override fun actionPerformed(e: AnActionEvent) {
        if (CWMAction.userManagers() == null) return
        // Without a project the request is silently skipped.
        UserManager.getInstance(e.project ?: return).requestOtherToFollow()
    }
}
