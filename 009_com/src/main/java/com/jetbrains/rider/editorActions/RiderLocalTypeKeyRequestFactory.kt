/*
 * Chooses, for each typed character, which request goes to the backend, and defines the request
 * used for a single caret. createFrontendTypeKeyRequest sends multi-caret or overwrite-mode typing
 * to RiderMultiCaretTypeKeyRequest and all other typing to RiderFrontendTypeKeyRequest. The
 * single-caret request puts the character, editor id and frontend patch into its model and may be
 * batched. On redo it types the character into the editor again inside an accumulating patch
 * session, so the replayed edit is recorded as a new patch.
 */
package com.jetbrains.rider.editorActions

import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.assertClientIdConsistency
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.ResetUndoHistoryToken
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorImpl
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.rdclient.editorActions.cwm.FrontendAsyncRawTypedHandler
import com.jetbrains.rdclient.editorActions.cwm.FrontendTypeKeyRequestBase
import com.jetbrains.rdclient.editors.toEditorOrNull
import com.jetbrains.rdclient.patches.getEngine
import com.jetbrains.rdclient.requests.FrontendAsyncRequest
import com.jetbrains.rdclient.requests.FrontendAsyncRequestWithImmediateResult
import com.jetbrains.rdclient.requests.FrontendRebaseSession
import com.jetbrains.rider.model.RiderTypeKeyRequestWithPatch

class RiderLocalTypeKeyRequestFactory(
  session: ClientAppSession,
) : FrontendAsyncRawTypedHandler.LocalTypeKeyRequestFactory(session) {
  override fun createFrontendTypeKeyRequest(
    patch: RdPatch,
    charTyped: Char,
    editor: Editor,
    editorId: TextControlId,
    resetUndoHistoryToken: ResetUndoHistoryToken?,
  ): FrontendAsyncRequest {
    // Example: two carets, or one caret with insert mode off, take the multi-caret path; one caret
    // in insert mode takes the single-caret path.
    if (editor.caretModel.caretCount > 1 || editor.isInsertMode == false) {
      return RiderMultiCaretTypeKeyRequest(patch, charTyped, editorId, session, resetUndoHistoryToken)
    } else {
      return RiderFrontendTypeKeyRequest(patch, charTyped, editorId, session, resetUndoHistoryToken)
    }
  }

  /**
   * Single-caret typing request; its constructor takes a non-null patch, and that patch goes into
   * every model it builds.
   */
  class RiderFrontendTypeKeyRequest(
    patch: RdPatch,
    private val char: Char,
    val editorId: TextControlId,
    session: ClientAppSession,
    resetUndoHistoryToken: ResetUndoHistoryToken?,
  ) : FrontendAsyncRequestWithImmediateResult(session, patch, resetUndoHistoryToken), FrontendTypeKeyRequestBase {
    /**
     * Returning true lets the request framework batch this request together with others.
     */
    override fun isBatchingAllowed(): Boolean {
      return true
    }

    override fun createModel(): RdRequest {
      return RiderTypeKeyRequestWithPatch(char, editorId, patch)
    }

    /**
     * Replays the keystroke after a rebase and reports whether the request still holds; returns
     * false when the editor is missing or is not an EditorImpl.
     */
    override fun redo(rebaseSession: FrontendRebaseSession): Boolean {
      resetUndoHistoryToken?.refresh()
      // The active lookup, if any, loses one prefix character before the character is typed again
      // below.
      val lookup = LookupManager.getActiveLookup(editorId.toEditorOrNull()) as? LookupImpl
      lookup?.truncatePrefix(false, 1, false)

      val editorImpl = editorId.toEditorOrNull()
      if (editorImpl !is EditorImpl) return false

      val patchEngine = session.getEngine()
      val redoDescription = "Redoing type '${char}'"

      // The assertion only reports; the hasActivePatch check below is what skips retyping under an
      // outer patch, leaving patchAfterRedo null.
      patchEngine.softAssertThereIsNoActivePatch("recordChanges must no be called under another patch, because it leads to recording and  sending the same patch multiple times")

      val patchAfterRedo =
        if (patchEngine.hasActivePatch)
          null
        else
          try {
            // Typing inside the session's change scope records the edit into that session's patch;
            // a failure while typing is logged, not thrown, and whatever patch was accumulated is
            // still returned.
            patchEngine.openAccumulatingSession(deleteTailIfUsed = false,
                                                sessionDescription = redoDescription).use { accumulatingSessionToken ->
              runCatching {
                //
                // We are restoring the typing stated in the change.
                //
                with(accumulatingSessionToken.session.changeScope) {
                  editorImpl.type(char.toString())
                }
              }.getOrLogException(logger<RiderFrontendTypeKeyRequest>())

              accumulatingSessionToken.session.patch
            }
          }
          finally {
            // Force-close any sessions left open by the recorded changes
            if (patchEngine.hasActivePatch) {
              logger<PatchEngine>().error("There are unclosed accumulating sessions after recordChanges. Close them forcibly")
              // Closes sessions one at a time until none is active, so the engine ends with no
              // open patch even if several were left open.
              while (patchEngine.hasActivePatch) {
                patchEngine.closeCurrentSession("Wrong dispose ordering: $redoDescription")
              }
            }
          }

      // Succeeds when updatePatchAfterRedo yields a non-null result or the request is still
      // executing.
      return updatePatchAfterRedo(patchAfterRedo) != null || status.isExecuting
    }

    override fun assertClientId() {
      // The client id stored in the editor id is checked against the current one, with the
      // document id in the message.
      assertClientIdConsistency(ClientId(editorId.clientId), "${debugDescription()}::${editorId.documentId}")
    }

    override fun debugDescription(): String {
      return "Type key request '$char' Patch: ${patch.printToString()}"
    }
  }
}
