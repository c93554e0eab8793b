/*
 * Suspends until the completion session holder's context has caught up with the requested lookup
 * session, then waits for the first non-null pair of lookup elements and focus behaviour. The
 * parameters' evaluation mode decides whether that pair comes from the full items or the light
 * items. Each wait is logged with the client id and lookup session id. Both waits use first(), so
 * the call suspends until a matching value arrives.
 */
package com.jetbrains.rider.completion.patchEngine

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.CompletionPatchEngineParameters
import com.jetbrains.rd.ide.model.FocusBehaviour
import com.jetbrains.rd.ide.model.RdEvaluationMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal class RiderPatchEngineProtocolProviderFetchBackendDataDataClosure(
  private val appSession: ClientAppSession,
  private val lookupSessionId: Int,
  private val sessionHolder: CompletionSessionHolder,
  private val parametersModel: CompletionPatchEngineParameters
) : suspend (CoroutineScope) -> Pair<List<LookupElement>, FocusBehaviour> {
  override suspend fun invoke(scope: CoroutineScope): Pair<List<LookupElement>, FocusBehaviour> {
    RiderPatchEngineProtocolProvider.logger.info("Waiting for info on session actuality :: clientId=${appSession.clientId.value}, lookupSessionId=$lookupSessionId")

    // Wait until the session context reaches at least the requested lookup session
    val currentLookupSessionId = sessionHolder.sameContext
      .filter { it != null && lookupSessionId <= it }
      .first()
    // The filter also lets through a context newer than the one requested, for example requested 5
    // and context 7. The assertion reports that mismatch, and Kotlin checks it only when JVM
    // assertions are enabled.
    assert(currentLookupSessionId == lookupSessionId) { "Lookup session ID is out of date during item counting :: lookupSessionId=$lookupSessionId, currentLookupSessionId=$currentLookupSessionId" }

    // Every mode other than Light waits on the full items, and Light waits on the light items.
    if (parametersModel.evaluationMode != RdEvaluationMode.Light) {
      RiderPatchEngineProtocolProvider.logger.info("Waiting full items :: clientId=${appSession.clientId.value}, lookupSessionId=$lookupSessionId")

      return sessionHolder.fullItems
        .filterNotNull()
        .first()
    }

    RiderPatchEngineProtocolProvider.logger.info("Waiting light items :: clientId=${appSession.clientId.value}, lookupSessionId=$lookupSessionId")

    return sessionHolder.lightItems
      .filterNotNull()
      .first()
  }
}
