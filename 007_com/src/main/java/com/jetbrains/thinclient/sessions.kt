package com.jetbrains.thinclient

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rdclient.client.getFrontendSession
import com.jetbrains.rdclient.client.getFrontendSessionOrNull

/** The application session of this frontend. */
val frontendAppSession: ClientAppSession get() = getFrontendSession(ApplicationManager.getApplication())

/** The application session of this frontend, or null once the application is disposed. */
val frontendAppSessionOrNull: ClientAppSession? get() = ApplicationManager.getApplication().getFrontendSessionOrNull()
