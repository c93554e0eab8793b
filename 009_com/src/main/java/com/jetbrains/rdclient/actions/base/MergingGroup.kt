package com.jetbrains.rdclient.actions.base

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

/**
 * A group that the frontend and the backend both have: it looks like the frontend's group, and the
 * update interceptor merges the backend's children into the frontend's.
 */
class MergingGroup(val local: ActionGroup, val remote: ActionGroup) : ActionGroup() {
  init {
    templatePresentation.text = local.templatePresentation.text
    templatePresentation.description = local.templatePresentation.description
    templatePresentation.icon = local.templatePresentation.icon
    isPopup = local.isPopup
  }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> = local.getChildren(e)

  override fun toString(): String = "MergingGroup($local, $remote)"
}
