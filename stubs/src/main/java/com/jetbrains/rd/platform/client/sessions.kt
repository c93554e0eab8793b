// Stand-in for the remote-development platform's lookup of a client's project session by the project's protocol id.
package com.jetbrains.rd.platform.client

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.rdProjectId

fun ClientAppSession.getProjectSession(projectId: RdProjectId): ClientProjectSession? =
  projectSessions.firstOrNull { it.project.rdProjectId == projectId }
