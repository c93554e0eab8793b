/*
 * Sends a request to hold the completion session for one editor by building a hold-session model
 * from the editor id. It keeps the base class's redo behaviour.
 */
package com.jetbrains.rider.completion.patchEngine.requests

import com.jetbrains.rd.ide.editor.toDebugString
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.RiderHoldCompletionSessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class RiderCompletionHoldingRequest(private val editorId: TextControlId) : FrontendSimpleRequest() {
  override fun createModel(): RdRequest {
    return RiderHoldCompletionSessionRequest(editorId)
  }

  /**
   * The debug text shows only the editor id.
   */
  override fun debugDescription() = "RiderCompletionHoldingRequest editor=${editorId.toDebugString()}"
}
