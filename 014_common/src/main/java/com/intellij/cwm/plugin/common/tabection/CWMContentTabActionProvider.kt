package com.intellij.cwm.plugin.common.tabection

import com.intellij.cwm.plugin.common.control.getBackgroundColor
import com.intellij.cwm.plugin.common.control.icons.newUi.FollowedIconNewUi
import com.intellij.cwm.plugin.common.users.CWMUserFocusHost
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.ActiveIcon
import com.intellij.openapi.wm.impl.content.tabActions.ContentTabAction
import com.intellij.ui.content.Content
import com.jetbrains.codeWithMe.model.RdUserModel

/**
 * Marks the tool window tab that the followed user has open.
 */
open class CWMContentTabActionProvider {
  /** The users on [content] of tool window [toolWindowId]: the lead while that tool window is its active one. */
  open fun getUsersFor(project: Project, toolWindowId: String, content: Content): List<RdUserModel> {
    val lead = UserManager.getInstance(project).lead.value ?: return emptyList()
    return if (CWMUserFocusHost.getInstance(project).leadActiveToolWindowId == toolWindowId) listOf(lead) else emptyList()
  }

  fun createAction(project: Project, toolWindowId: String, content: Content): ContentTabAction {
    val color = UserManager.getInstance(project).lead.value?.let { getBackgroundColor(it) }
    return CWMContentTabActionProviderCreateActionClosure(project, this, toolWindowId, content, ActiveIcon(FollowedIconNewUi(color, 12)))
  }
}
