package com.jetbrains.rdclient.actions.cwm

import com.intellij.openapi.components.Service

/** The message shown when an action needs the backend while it is not connected. */
@Service(Service.Level.APP)
class FrontendAvailabilityMessageService {
  val disconnectionMessage: String
    get() = "The backend is not connected: the action will be available once it connects"
}
