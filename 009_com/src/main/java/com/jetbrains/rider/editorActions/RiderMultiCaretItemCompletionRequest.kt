/*
 * Describes a completion-item request for an editor with several carets. It holds the chosen item,
 * the completion session id, the caret state and the prefix ranges, and createModel packs them
 * with the editor id into RdCompleteMultiCaretItemRequest for the backend. The optional initial
 * patch and undo-history token go only to the FrontendAsyncRequestWithImmediateResult base; the
 * model itself carries no patch.
 */
package com.jetbrains.rider.editorActions

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.ResetUndoHistoryToken
import com.jetbrains.rd.ide.editor.toDebugString
import com.jetbrains.rd.ide.model.ItemCompletionData
import com.jetbrains.rd.ide.model.RdCaretState
import com.jetbrains.rd.ide.model.RdCompleteMultiCaretItemRequest
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPrefixRange
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.requests.FrontendAsyncRequestWithImmediateResult

class RiderMultiCaretItemCompletionRequest(session: ClientAppSession,
                                           private val completionData: ItemCompletionData,
                                           private val editorId: TextControlId,
                                           private val sessionId: Int,
                                           private val caretState: RdCaretState,
                                           private val prefixRanges: List<RdPrefixRange>,
                                           initialPatch: RdPatch?,
                                           resetUndoHistoryToken: ResetUndoHistoryToken?) :
  FrontendAsyncRequestWithImmediateResult(session, initialPatch, resetUndoHistoryToken) {
  override fun createModel(): RdRequest {
    return RdCompleteMultiCaretItemRequest(editorId, sessionId, completionData, caretState, prefixRanges)
  }

  /**
   * The debug text names only the editor, not the item or the carets.
   */
  override fun debugDescription(): String {
    return "RiderMultiCaretItemCompletionRequest editor=${editorId.toDebugString()}"
  }
}
