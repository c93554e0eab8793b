/*
 * Adds a FrontendIndentGuideCaretListener to each newly created EditorImpl that has a project;
 * other editors get none.
 */
package com.jetbrains.rdclient.daemon.highlighters.indentGuides

import com.intellij.openapi.editor.event.EditorFactoryEvent
import com.intellij.openapi.editor.event.EditorFactoryListener
import com.intellij.openapi.editor.impl.EditorImpl

class FrontendIndentGuideEditorFactoryListener : EditorFactoryListener {
  override fun editorCreated(event: EditorFactoryEvent) {
    val editor = event.editor as? EditorImpl ?: return
    val project = editor.project ?: return
    editor.caretModel.addCaretListener(FrontendIndentGuideCaretListener(project, editor))
  }
}
