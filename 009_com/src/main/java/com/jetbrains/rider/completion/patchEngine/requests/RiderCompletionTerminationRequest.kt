/*
 * Sends a request to end the completion session for one editor, optionally limited to one session
 * id. Its redo override returns true for every rebase session.
 */
package com.jetbrains.rider.completion.patchEngine.requests

import com.jetbrains.rd.ide.editor.toDebugString
import com.jetbrains.rd.ide.model.RiderTerminateCompletionSessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.requests.FrontendRebaseSession
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

/**
 * sessionId defaults to null and goes to the model unchanged, so callers may leave it out.
 */
class RiderCompletionTerminationRequest(private val editorId: TextControlId, private val sessionId: Int? = null) : FrontendSimpleRequest() {
  override fun redo(rebaseSession: FrontendRebaseSession): Boolean {
    return true
  }

  override fun createModel(): RiderTerminateCompletionSessionRequest {
    return RiderTerminateCompletionSessionRequest(editorId, sessionId)
  }

  /**
   * The session id is left out of the debug text.
   */
  override fun debugDescription() = "RiderCompletionTerminationRequest editor=${editorId.toDebugString()}"
}
