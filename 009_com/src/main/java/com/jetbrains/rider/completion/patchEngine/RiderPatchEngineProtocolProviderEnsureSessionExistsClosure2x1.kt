/*
 * Builds a suspend function that, when run in a coroutine scope, clears the provider's opened
 * lookup type and then submits a completion termination request for the given text control inside
 * the executor's patch-engine synchronization block.
 */
package com.jetbrains.rider.completion.patchEngine

import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rider.completion.patchEngine.requests.RiderCompletionTerminationRequest
import kotlinx.coroutines.CoroutineScope

internal class RiderPatchEngineProtocolProviderEnsureSessionExistsClosure2x1(
  private val provider: RiderPatchEngineProtocolProvider,
  private val requestExecutor: FrontendAsyncRequestExecutor,
  private val textControlId: TextControlId
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The reset happens before the termination request is created, so the provider already has no
    // open lookup type while the request is submitted.
    provider.openedLookupType = null

    // Submit a termination request for the text control, synchronized with the patch engine
    requestExecutor.synchronizeWithPatchEngine {
      val terminationRequest = RiderCompletionTerminationRequest(textControlId)
      requestExecutor.submitRequest(terminationRequest)
    }
  }
}
