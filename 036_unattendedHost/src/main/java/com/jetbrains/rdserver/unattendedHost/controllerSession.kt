package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager

/** The session of the client that controls this host; null while none is connected. */
@Suppress("UNUSED_PARAMETER")
fun getControllerSessionOrNull(app: Application): ClientAppSession? =
  ClientSessionsManager.getAppSessions(ClientKind.CONTROLLER).firstOrNull()
