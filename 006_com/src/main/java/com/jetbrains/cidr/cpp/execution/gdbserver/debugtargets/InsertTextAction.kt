/*
 * A popup action that copies the selected help text into the gdbserver arguments line. It is
 * enabled when isTextSelected reports a selection or when the context is not an editor pane.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.project.DumbAwareAction

class InsertTextAction : DumbAwareAction() {
    override fun getActionUpdateThread() = ActionUpdateThread.EDT
    override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = e.isTextSelected()
    }

    override fun actionPerformed(e: AnActionEvent) {
        // Does nothing unless the context component is the help pane.
        val context = e.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT) as? HelpComponent.HelpEditorPane ?: return
        val text = context.selectedText!!
        if (text.isNotEmpty()) context.insertToGdbServerArgumentsLine(text)
    }
}
