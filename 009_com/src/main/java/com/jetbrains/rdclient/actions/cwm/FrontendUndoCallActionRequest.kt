/*
 * Represents an undo or redo already performed on the frontend, sent to the backend as a
 * patch-application request. On rebase, redo repeats the same undo or redo through the UndoManager
 * with the listener suppressed, so the replay does not submit a second request.
 */
package com.jetbrains.rdclient.actions.cwm

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.ResetUndoHistoryToken
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.fileEditor.FileEditor
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.UndoRdApplyPatchRequest
import com.jetbrains.rd.ide.requests.recordChanges
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.rdclient.patches.getEngine
import com.jetbrains.rdclient.requests.FrontendAsyncRequestWithImmediateResult
import com.jetbrains.rdclient.requests.FrontendRebaseSession

class FrontendUndoCallActionRequest(
  val undoManager: UndoManager,
  val editor: FileEditor?,
  patch: RdPatch?,

  val isUndo: Boolean,
  session: ClientAppSession,
  resetUndoHistoryToken: ResetUndoHistoryToken?

): FrontendAsyncRequestWithImmediateResult(session, patch, resetUndoHistoryToken) {
  override fun createModel(): RdRequest {
    // With no recorded patch, a patch made of five empty lists is sent.
    val patch = patch ?: RdPatch(emptyList(), emptyList(), emptyList(), emptyList(), emptyList())
    return UndoRdApplyPatchRequest(patch)
  }

  override fun debugDescription(): String  =
    "Speculative ${isUndoToString(isUndo)} Patch: ${patch.printToString()}"

  override fun redo(rebaseSession: FrontendRebaseSession): Boolean {
    val patch = PatchEngineUndoRedo.withSuppressedListener {
      resetUndoHistoryToken?.refresh()
      getEngine(session).recordChanges("Redoing ${isUndoToString(isUndo)} action") {
        if (isUndo) undoManager.undo(editor) else undoManager.redo(editor)
      }
    }

    // Succeeds only when updatePatchAfterRedo yields a non-null result.
    return updatePatchAfterRedo(patch) != null
  }
}
