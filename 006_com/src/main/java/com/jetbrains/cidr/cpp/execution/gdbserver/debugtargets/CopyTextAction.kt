/*
 * Copies the text selected in a JEditorPane context component to the clipboard through
 * CopyPasteManager. The action is enabled only while isTextSelected reports a selection.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction
import java.awt.datatransfer.StringSelection
import javax.swing.JEditorPane

class CopyTextAction: DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread {
    // update is run on the event dispatch thread.
    return ActionUpdateThread.EDT
  }

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = e.isTextSelected()
  }

  override fun actionPerformed(e: AnActionEvent) {
    val component = e.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT) as? JEditorPane
    val text = component?.selectedText
    // Nothing is copied when the context component is not a JEditorPane or its selection is null
    // or empty.
    if (text.isNullOrEmpty()) {
      return
    }
    val cpm = CopyPasteManager.getInstance()
    cpm.setContents(StringSelection(text))
  }
}
