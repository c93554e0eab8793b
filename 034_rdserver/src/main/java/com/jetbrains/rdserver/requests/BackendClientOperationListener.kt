package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.messages.Topic

/** Told before and after the backend runs an operation that a client asked for. */
interface BackendClientOperationListener {
  fun beforeClientOperation(session: ClientAppSession, description: String) {}

  fun afterClientOperation(session: ClientAppSession, description: String) {}

  companion object {
    @JvmField val TOPIC: Topic<BackendClientOperationListener> = Topic("backend client operations", BackendClientOperationListener::class.java)
  }
}
