package com.jetbrains.rdclient.actions.cwm

import com.jetbrains.rdclient.actions.base.ActionContinuation
import com.jetbrains.rdclient.requests.FrontendAsyncRequest

/** The continuation of an action sent to the backend: done once its request is. */
internal class FrontendAsyncActionHostExecuteClosure(private val request: FrontendAsyncRequest) : ActionContinuation {
  override suspend fun await() {
    request.await()
  }
}
