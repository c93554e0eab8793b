/*
 * Supplies the text control id of the editor in the data context as a single data constant, or an
 * empty list when no editor is present.
 */
package com.jetbrains.rdclient.actions

import com.intellij.injected.editor.EditorWindow
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.actions.RdDataConstantProvider
import com.jetbrains.rd.ide.model.RdDataConstant
import com.jetbrains.rd.ide.model.TextControlConstant
import com.jetbrains.rdclient.document.getTextControlId

class EditorConstantProvider : RdDataConstantProvider {
  override fun getDataConstants(dataContext: DataContext): List<RdDataConstant> {
    val editor = dataContext.getData(CommonDataKeys.EDITOR) ?: return emptyList()
    // An injected editor window that has no id of its own falls back to its host editor; the id
    // passed on may still be null.
    val editorToResolve = if (editor.getTextControlId() == null && editor is EditorWindow) editor.delegate else editor
    return listOf(TextControlConstant(editorToResolve.getTextControlId()))
  }
}
