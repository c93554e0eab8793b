package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.messages.Topic
import com.jetbrains.rd.util.lifetime.Lifetime

/** Told when a batch of a client's requests starts running, with the batch's lifetime. */
interface BackendRequestsListener {
  fun requestExecuted(session: ClientAppSession, lifetime: Lifetime)

  companion object {
    @JvmField val TOPIC: Topic<BackendRequestsListener> = Topic("backend requests", BackendRequestsListener::class.java)
  }
}
