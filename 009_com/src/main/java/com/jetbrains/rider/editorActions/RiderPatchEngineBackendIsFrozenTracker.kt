package com.jetbrains.rider.editorActions

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rdclient.client.isConnected
import com.jetbrains.rdclient.client.isConnectedAndResponsive

/** Tells whether the backend of a session is connected but does not answer: editor actions then run locally. */
@Service(Service.Level.APP)
class RiderPatchEngineBackendIsFrozenTracker(private val session: ClientAppSession) {
  val isBackendFrozen: Boolean
    get() = session.isConnected.value && !isConnectedAndResponsive(session, null).value

  companion object {
    fun getInstance(session: ClientAppSession): RiderPatchEngineBackendIsFrozenTracker = session.service()
  }
}
