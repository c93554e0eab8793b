package com.jetbrains.rider.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.ide.model.riderProjectDocumentOperationModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.nextTrueValue
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rider.protocol.projectSessionFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

// Suppresses sending document changes for the given lifetime, then waits until a project
// session is available and its document operation model reports it is ready.
internal class RiderDocumentHostAddSuppressRulesClosure1x1(
  private val suppressor: FrontendDocumentSuppressor,
  private val session: ClientAppSession
) : suspend (CoroutineScope, Lifetime) -> Unit {
  override suspend fun invoke(scope: CoroutineScope, notReadyLifetime: Lifetime) {
    // Suppression is registered first so changes made while waiting for a session are never sent;
    // it ends with notReadyLifetime.
    suppressor.suppressSendDocumentChanges(
      notReadyLifetime,
      DocumentSuppressionKind.Uninterpretable
    )
    // Suspends until a session matches the predicate.
    val projectSession: ClientProjectSession = session.projectSessionFlow.first(RiderDocumentHostAddSuppressRulesIsReadyClosure1x1x1())
    val isReadyFlag = projectSession.protocolModel.riderProjectDocumentOperationModel.isReady
    // Suspends until the flag next becomes true, so the caller's readiness step finishes only once
    // the project's document operation model is ready.
    isReadyFlag.nextTrueValue()
  }
}
