/*
 * Holds what it needs to end one old-protocol completion session on the backend. When invoked, it
 * sends a termination request for that text control and session id.
 */
package com.jetbrains.rider.completion.patchEngine

import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rider.completion.patchEngine.requests.RiderCompletionTerminationRequest
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

/** Submits a termination request for the given completion session */
internal class RiderPatchEngineOldProtocolProviderEnsureSessionExistsClosure1x1x1(
  private val textControlId: TextControlId,
  private val sessionId: Int,
  private val requestExecutor: AtomicReference<FrontendAsyncRequestExecutor?>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The executor reference must be set before invocation, otherwise the !! throws
    // NullPointerException.
    requestExecutor.get()!!.submitRequest(
      RiderCompletionTerminationRequest(textControlId, sessionId)
    )
  }
}
