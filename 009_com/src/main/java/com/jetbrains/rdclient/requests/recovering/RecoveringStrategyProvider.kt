package com.jetbrains.rdclient.requests.recovering

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service

/** Gives the recovering strategy of a session; the frontend that is started registers its own as a service. */
interface RecoveringStrategyProvider {
  fun createRecoveringStrategy(session: ClientAppSession): RecoveringStrategy

  companion object {
    fun getInstance(): RecoveringStrategyProvider = service()
  }
}
