package com.jetbrains.thinclient.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rdclient.requests.recovering.RecoveringStrategy

/** The thin client trusts the host: after a mismatch it sends nothing and keeps the state that the host sends. */
class TrustBackendRecoveringStrategy(val session: ClientAppSession) : RecoveringStrategy {
  override suspend fun recover() {
    logger.warn("Frontend and backend went apart; the backend's state is kept for ${session.clientId}")
  }

  companion object {
    private val logger = Logger.getInstance(TrustBackendRecoveringStrategy::class.java)
  }
}
