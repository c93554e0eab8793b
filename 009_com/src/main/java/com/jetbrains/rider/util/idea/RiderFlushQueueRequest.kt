package com.jetbrains.rider.util.idea

import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest
import com.jetbrains.rider.model.RdFlushQueueRequest

/** A request that changes nothing: once it is answered, every request queued before it has been handled. */
class RiderFlushQueueRequest : FrontendSimpleRequest() {
  override fun createModel(): RdRequest = RdFlushQueueRequest()

  override fun debugDescription(): String = "Flush the request queue"
}
