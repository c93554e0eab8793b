/*
 * Models one typed character as a request. redo types the character into the editor again while
 * recording the changes into a fresh patch. createModel sends only the character and the editor
 * id, not the patch, so the backend repeats the typing itself.
 */
package com.jetbrains.rdclient.editorActions.cwm

import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.assertClientIdConsistency
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.ResetUndoHistoryToken
import com.intellij.openapi.editor.impl.EditorImpl
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.RdTypeKeyRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.recordChanges
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.rdclient.editors.toEditorOrNull
import com.jetbrains.rdclient.patches.getEngine
import com.jetbrains.rdclient.requests.FrontendAsyncRequestWithImmediateResult
import com.jetbrains.rdclient.requests.FrontendRebaseSession

@Suppress("EXPERIMENTAL_API_USAGE", "UnstableApiUsage")
class FrontendTypeKeyRequest(
  patch: RdPatch,
  private val charTyped: Char,
  val editorId: TextControlId,
  session: ClientAppSession,
  resetUndoHistoryToken: ResetUndoHistoryToken?
) : FrontendAsyncRequestWithImmediateResult(session, patch, resetUndoHistoryToken), FrontendTypeKeyRequestBase {
  override fun isBatchingAllowed(): Boolean = true

  override fun redo(rebaseSession: FrontendRebaseSession): Boolean {
    resetUndoHistoryToken?.refresh()
    // Looks up the active lookup before the editor check, so it runs even when the editor is not
    // an EditorImpl.
    val activeLookup = LookupManager.getActiveLookup(editorId.toEditorOrNull()) as? LookupImpl
    if (activeLookup != null) {
      // Shortens the active lookup's prefix by one character before the character is typed again.
      activeLookup.truncatePrefix(false, 1, false)
    }

    // Redo fails with false if the editor is gone or is not an EditorImpl.
    val editor = editorId.toEditorOrNull() as? EditorImpl ?: return false

    val patchAfterRedo = session.getEngine().recordChanges("Redoing type '$charTyped'") {
      editor.type(charTyped.toString())
    }
    // Succeeds if updating with the new patch returns non-null or the request is still executing.
    return updatePatchAfterRedo(patchAfterRedo) != null || status.isExecuting
  }

  override fun createModel(): RdRequest {
    return RdTypeKeyRequest(charTyped, editorId)
  }

  override fun assertClientId() {
    ClientId(editorId.clientId).assertClientIdConsistency(debugDescription() + "::" + editorId.documentId)
  }

  /**
   * The debug text includes the patch even though createModel never sends it.
   */
  override fun debugDescription(): String = "Type key request '$charTyped' Patch: ${patch.printToString()}"
}
