/*
 * Typing request for multi-caret or overwrite-mode editing, whose backend model depends on whether
 * a patch is present.
 */
package com.jetbrains.rider.editorActions

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.ResetUndoHistoryToken
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.RdTypeKeyRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.rdclient.editorActions.cwm.FrontendTypeKeyRequestBase
import com.jetbrains.rdclient.requests.FrontendAsyncRequestWithImmediateResult
import com.jetbrains.rider.model.RdMultiCaretTypeKeyRequest

class RiderMultiCaretTypeKeyRequest(
  patch: RdPatch,
  val charTyped: Char,
  val editorId: TextControlId,
  session: ClientAppSession,
  resetUndoHistoryToken: ResetUndoHistoryToken?,
) : FrontendAsyncRequestWithImmediateResult(session, patch, resetUndoHistoryToken), FrontendTypeKeyRequestBase {

  override fun createModel(): RdRequest {
    // The local copy lets the null check below smart-cast, which the inherited property cannot.
    val patchInternal = patch
    // With no patch, RdTypeKeyRequest carries just the character and editor; otherwise
    // RdMultiCaretTypeKeyRequest also sends the patch.
    if (patchInternal == null) {
      return RdTypeKeyRequest(charTyped, editorId)
    }
    return RdMultiCaretTypeKeyRequest(charTyped, patchInternal, editorId)
  }
  override fun debugDescription(): String {
    return "MultiCaret Key:${charTyped} Patch: ${patch.printToString()}"
  }
}
