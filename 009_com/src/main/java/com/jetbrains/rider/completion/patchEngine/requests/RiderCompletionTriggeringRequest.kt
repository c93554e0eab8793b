/*
 * Sends a request to start a completion session for one editor, with a session id and the trigger
 * parameters. Its redo override returns true for every rebase session, as the termination
 * request's does.
 */
package com.jetbrains.rider.completion.patchEngine.requests

import com.jetbrains.rd.ide.editor.toDebugString
import com.jetbrains.rd.ide.model.CompletionTriggerParameters
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.RiderTriggerCompletionSessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.requests.FrontendRebaseSession
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class RiderCompletionTriggeringRequest(private val editorId: TextControlId,
                                       private val sessionId: Int,
                                       private val parameters: CompletionTriggerParameters) :
  FrontendSimpleRequest() {

  /**
   * The rebase session is never inspected; redo returns true whatever edits it carries.
   */
  override fun redo(rebaseSession: FrontendRebaseSession): Boolean {
    return true
  }

  override fun createModel(): RdRequest {
    return RiderTriggerCompletionSessionRequest(editorId, sessionId, parameters)
  }

  /**
   * Only the editor is shown; the session id and trigger parameters are left out of the debug
   * text.
   */
  override fun debugDescription() = "RiderCompletionTriggeringRequest editor=${editorId.toDebugString()}"
}
