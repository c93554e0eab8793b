// Stand-in for the notebooks module's listener of an editor's mode, told on the application's message bus.
package com.intellij.notebooks.ui.editor.actions.command.mode

import com.intellij.openapi.editor.Editor
import com.intellij.util.messages.Topic

interface NotebookEditorModeListener {
  fun onModeChange(editor: Editor, mode: NotebookEditorMode)

  companion object {
    @JvmField val TOPIC: Topic<NotebookEditorModeListener> = Topic.create("Notebook editor mode", NotebookEditorModeListener::class.java)
  }
}
