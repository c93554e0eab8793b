/*
 * Narrows the inherited choice of a terminal tab to reuse. A local session accepts whatever the
 * parent returns. A remote session gets that tab only when the tab's backend connector carries a
 * session id that is bound to the current client's terminal host.
 */
package com.jetbrains.rdserver.terminal

import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Pair
import com.intellij.sh.run.terminal.ShTerminalRunner
import com.intellij.terminal.ui.TerminalWidget
import com.intellij.ui.content.Content

private class BackendShTerminalRunner : ShTerminalRunner() {
  override fun getSuitableProcess(project: Project, content: Content, workingDirectory: String): Pair<Content?, TerminalWidget?>? {
    val suitableProcess = super.getSuitableProcess(project, content, workingDirectory) ?: return null
    val currentSession = ClientSessionsUtil.getCurrentSession(project)
    if (currentSession.isLocal) return suitableProcess
    // A remote client may only reuse a terminal whose session is bound to it
    val backendConnector = suitableProcess.second?.ttyConnector as? BackendTtyConnector ?: return null
    // A connector with no session id cannot be checked against the host, so no tab is offered.
    val sessionId = backendConnector.sessionId ?: return null
    val isSessionBound = BackendTerminalHost.getInstance(currentSession).isSessionBound(sessionId)
    return if (isSessionBound) suitableProcess else null
  }
}
