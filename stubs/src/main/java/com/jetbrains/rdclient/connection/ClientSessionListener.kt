// Stand-in for the frontend's listener of client sessions: told when a session to the backend is set up.
package com.jetbrains.rdclient.connection

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.util.messages.Topic
import com.jetbrains.rd.util.lifetime.Lifetime

interface ClientSessionListener {
  fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {}

  fun projectSessionInitialized(lifetime: Lifetime, session: ClientProjectSession) {}

  companion object {
    @JvmField val TOPIC: Topic<ClientSessionListener> = Topic(ClientSessionListener::class.java)
  }
}
