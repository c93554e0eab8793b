/*
 * Hooks editor undo and redo into patch recording. When an undo or redo starts in an editor, the
 * listener opens an accumulating patch session and turns off caret position keeping. It then
 * registers a callback on the operation's disposable; when the operation ends, that callback turns
 * out the recorded patch as a FrontendUndoCallActionRequest and submits it. The shared
 * suppressListener flag is set by withSuppressedListener while requests replay an undo or redo, so
 * replays are not recorded a second time.
 */
package com.jetbrains.rdclient.actions.cwm

import com.intellij.openapi.Disposable
import com.intellij.openapi.command.impl.UndoRedoListener
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.util.getApplication
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getFrontendSession
import com.jetbrains.rdclient.patches.getEngine
import com.jetbrains.rdclient.patches.isPatchEngineEnabled
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rdclient.requests.createResetUndoHistoryToken

internal object PatchEngineUndoRedo {
  // Undo/Redo actions called in the patch tracking session
  // should be ignored by UndoRedoListener
  var suppressListener: Boolean = false

  /**
   * The flag is cleared in finally, so an exception from action cannot leave the listener muted.
   */
  inline fun withSuppressedListener(action: () -> RdPatch?) = try {
    suppressListener = true
    action()
  } finally {
    suppressListener = false
  }

  internal class Listener : UndoRedoListener {
    override fun undoRedoStarted(project: Project?, undoManager: UndoManager, editor: FileEditor?, isUndo: Boolean, disposable: Disposable) {
      if (suppressListener) return
      if (!isPatchEngineEnabled()) return
      // Only editor-bound undo and redo are recorded.
      if (editor == null) return

      // runCatching is inline, so the return below exits undoRedoStarted itself; any exception is
      // logged and not rethrown.
      runCatching {
        // The project's frontend session supplies the app session; without a project, or without
        // one of those sessions, the application's frontend session is used.
        val clientAppSession = project?.let { it.getFrontendProjectSession() }?.appSession ?: getFrontendSession(getApplication())

        getEngine(clientAppSession).softAssertThereIsNoActivePatch("Undo is called under another patch")
        // After the soft assertion has reported a nested patch, recording is skipped rather than
        // opened inside it.
        if (getEngine(clientAppSession).hasActivePatch) return

        val resetUndoHistoryToken = createResetUndoHistoryToken(project, editor)

        val token = getEngine(clientAppSession).openAccumulatingSession(false, isUndoToString(isUndo))
        // Disable caret position keeping while the undo/redo is recorded
        val textEditor = (editor as? TextEditor)?.editor
        textEditor?.putUserData(EditorImpl.DISABLE_CARET_POSITION_KEEPING, true)

        // Once the undo/redo has finished, the recorded patch is submitted as a request
        Disposer.register(disposable) {
          textEditor?.putUserData(EditorImpl.DISABLE_CARET_POSITION_KEEPING, null)

          // The patch is read before finish is called, while the session is still open.
          val patch = token.session.patch
          val request = FrontendUndoCallActionRequest(undoManager, editor, patch, isUndo, clientAppSession, resetUndoHistoryToken)
          token.finish()

          // Submission happens only after the session is finished, so the engine has no active
          // patch when the request is handled.
          FrontendAsyncRequestExecutor.getInstance(clientAppSession).submitRequest(request)
        }
      }.getOrLogException(thisLogger())
    }
  }
}
