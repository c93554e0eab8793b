package com.jetbrains.rider.editorActions

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.ResetUndoHistoryToken
import com.jetbrains.rd.ide.editor.toDebugString
import com.jetbrains.rd.ide.model.ItemCompletionData
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RiderCompleteItemRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.requests.FrontendAsyncRequestWithImmediateResult
import com.jetbrains.rdclient.requests.FrontendRebaseSession

/**
 * Sends completion item to the backend. [resetUndoHistoryToken] is refreshed on redo.
 */
class RiderItemCompletionRequest(
    session: ClientAppSession,
    private val completionData: ItemCompletionData,
    private val editorId: TextControlId,
    private val sessionId: Int,
    initialPatch: RdPatch?,
    resetUndoHistoryToken: ResetUndoHistoryToken?
) : FrontendAsyncRequestWithImmediateResult(session, initialPatch, resetUndoHistoryToken) {

    /**
     * The token is refreshed before the base redo, so the redone change keeps the undo history
     * reset; redo reports the result of the base call.
     */
    override fun redo(rebaseSession: FrontendRebaseSession): Boolean {
        resetUndoHistoryToken?.refresh()
        return super.redo(rebaseSession)
    }

    /**
     * The current patch, as the last rebase or redo left it, is sent with the completion data so the
     * backend receives the edit applied on the frontend.
     */
    override fun createModel(): RiderCompleteItemRequest =
        RiderCompleteItemRequest(editorId, sessionId, completionData, patch)

    override fun debugDescription() = "RiderItemCompletionRequest :: sessionId=$sessionId, editor=${editorId.toDebugString()}"
}
