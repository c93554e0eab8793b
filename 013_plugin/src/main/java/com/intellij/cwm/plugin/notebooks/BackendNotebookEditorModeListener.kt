/*
 * Mirrors a notebook editor's switch between edit and command mode to every remote client session.
 * For each session, it sets editMode on the model stored under modelKey, if there is one. It then
 * pushes a speculative-execution switch that is on only in edit mode.
 */
package com.intellij.cwm.plugin.notebooks

import com.intellij.notebooks.ui.editor.actions.command.mode.NotebookEditorMode
import com.intellij.notebooks.ui.editor.actions.command.mode.NotebookEditorModeListener
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.sessions
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import com.jetbrains.rd.ide.model.RdSwitchGlobalSpeculativeExecution
import com.jetbrains.rdserver.requests.getEngine

class BackendNotebookEditorModeListener : NotebookEditorModeListener {
  override fun onModeChange(editor: Editor, mode: NotebookEditorMode) {
    application.sessions(ClientKind.REMOTE).forEach { clientSession ->
      editor.getUserData(modelKey)?.editMode?.set(mode == NotebookEditorMode.EDIT)
      val engine = clientSession.getEngine()
      // use closes the accumulating session even if pushing the feature throws, so the change
      // batch is always ended.
      engine.openAccumulatingSession(true, "Switch speculative execution").use {
        it.session.changeScope.pushFeature(
          RdSwitchGlobalSpeculativeExecution(mode == NotebookEditorMode.EDIT)
        )
      }
    }
  }
}
