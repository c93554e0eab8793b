/*
 * Asks whether a lookup session is still alive for one editor, sending the editor id and session
 * id in one request model.
 */
package com.jetbrains.rider.completion.patchEngine.requests

import com.jetbrains.rd.ide.editor.toDebugString
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.RiderIsSessionAliveRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

/**
 * The lookup session id goes to the model as given and is not checked here.
 */
class RiderSessionAvailabilityRequest(private val editorId: TextControlId, private val lookupSessionId: Int) : FrontendSimpleRequest() {
  override fun createModel(): RdRequest {
    return RiderIsSessionAliveRequest(editorId, lookupSessionId)
  }

  /**
   * The session id is left out of the debug text.
   */
  override fun debugDescription() = "RiderSessionAvailabilityRequest editor=${editorId.toDebugString()}"
}
