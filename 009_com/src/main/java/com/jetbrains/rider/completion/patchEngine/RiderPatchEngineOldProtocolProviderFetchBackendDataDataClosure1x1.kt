/*
 * Holds a patch-engine session and its parameters, and fetches that session's completion items
 * from the backend when invoked.
 */
package com.jetbrains.rider.completion.patchEngine

import com.jetbrains.rd.ide.model.CompletionItemsData
import com.jetbrains.rd.ide.model.CompletionPatchEngineParameters
import com.jetbrains.rd.ide.model.PatchEngineCompletionSession
import kotlinx.coroutines.CoroutineScope

/** Requests the completion items of the session from the backend */
internal class RiderPatchEngineOldProtocolProviderFetchBackendDataDataClosure1x1(
  private val session: PatchEngineCompletionSession,
  private val parametersModel: CompletionPatchEngineParameters,
) : suspend (CoroutineScope) -> CompletionItemsData {
  override suspend fun invoke(scope: CoroutineScope): CompletionItemsData {
    // Suspends until the backend answers and returns its data unchanged. The scope argument is not
    // used.
    return session.requestCompletionItems.startSuspending(parametersModel)
  }
}
