/*
 * Sends a request to end one lookup, identified only by its integer id, and returns true from redo
 * for any rebase.
 */
package com.jetbrains.rider.completion.patchEngine.requests

import com.jetbrains.rd.ide.model.RiderTerminateLookupRequest
import com.jetbrains.rdclient.requests.FrontendRebaseSession
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class RiderLookupTerminationRequest(private val lookupId: Int) : FrontendSimpleRequest() {
  override fun redo(rebaseSession: FrontendRebaseSession): Boolean {
    return true
  }

  override fun createModel() = RiderTerminateLookupRequest(lookupId)
  /**
   * The debug text uses the model's name, not this class's name.
   */
  override fun debugDescription() = "RiderTerminateLookupRequest $lookupId"
}
