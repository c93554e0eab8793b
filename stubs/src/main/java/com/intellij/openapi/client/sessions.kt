// Stand-in for the host platform's listing of client sessions: the application sessions of one kind.
package com.intellij.openapi.client

import com.intellij.openapi.application.Application

fun Application.sessions(kind: ClientKind): List<ClientAppSession> = ClientSessionsManager.getAppSessions(kind)
