// Stand-in for the notebooks module's switch of an editor's mode: kept on the editor, told to the listeners on change.
package com.intellij.notebooks.ui.editor.actions.command.mode

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key

private val modeKey = Key<NotebookEditorMode>("notebook editor mode")

fun Editor.setMode(mode: NotebookEditorMode) {
  if (getUserData(modeKey) == mode) return
  putUserData(modeKey, mode)
  ApplicationManager.getApplication().messageBus.syncPublisher(NotebookEditorModeListener.TOPIC).onModeChange(this, mode)
}
