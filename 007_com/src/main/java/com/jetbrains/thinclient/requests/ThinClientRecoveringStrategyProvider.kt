/*
 * Supplies a TrustBackendRecoveringStrategy built for the given client app session.
 */
package com.jetbrains.thinclient.requests

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rdclient.requests.recovering.RecoveringStrategy
import com.jetbrains.rdclient.requests.recovering.RecoveringStrategyProvider

class ThinClientRecoveringStrategyProvider : RecoveringStrategyProvider {
  /**
   * Each call creates a new strategy bound to the session passed in.
   */
  override fun createRecoveringStrategy(session: ClientAppSession): RecoveringStrategy = TrustBackendRecoveringStrategy(session)
}
