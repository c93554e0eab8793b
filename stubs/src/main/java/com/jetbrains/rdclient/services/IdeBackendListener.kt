// Stand-in for the frontend's listener of a project's backend: told when its connection comes or goes.
package com.jetbrains.rdclient.services

import com.intellij.util.messages.Topic

interface IdeBackendListener {
  fun isConnectedChanged(backend: IdeBackend, isConnected: Boolean) {}

  companion object {
    @JvmField val TOPIC: Topic<IdeBackendListener> = Topic(IdeBackendListener::class.java)
  }
}
