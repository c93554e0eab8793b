/*
 * Switches the notebook editor model into edit mode on any mouse press that no earlier listener
 * has consumed, except presses of the right button.
 */
package com.jetbrains.rdclient.daemon.notebook

import com.intellij.codeInsight.hints.presentation.MouseButton
import com.intellij.codeInsight.hints.presentation.mouseButton
import com.intellij.openapi.editor.event.EditorMouseEvent
import com.intellij.openapi.editor.event.EditorMouseListener
import com.jetbrains.rd.ide.model.NotebookFileEditorModel

class NotebookEditorMouseListener(private val editorModel: NotebookFileEditorModel) : EditorMouseListener {
  override fun mousePressed(event: EditorMouseEvent) {
    if (event.isConsumed) return
    if (event.mouseEvent.mouseButton == MouseButton.Right) return
    editorModel.editMode.set(true)
  }
}
