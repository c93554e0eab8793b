package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

/** A group standing for several groups under one id: its children are theirs, in order. */
class CompositeIdWrapperGroup(val actions: List<AnAction>) : ActionGroup() {
  override fun getChildren(e: AnActionEvent?): Array<AnAction> =
    actions.filterIsInstance<ActionGroup>().flatMap { it.getChildren(e).asList() }.toTypedArray()
}
