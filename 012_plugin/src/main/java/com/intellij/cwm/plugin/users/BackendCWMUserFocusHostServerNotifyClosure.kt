/*
 * Queued update that publishes the document a client is focused on to every remote client. For
 * each remote app session and each of its project sessions, that session's synchronizer for the
 * document supplies the document id, which is stored under the client's id in the active-clients
 * map.
 */
package com.intellij.cwm.plugin.users

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.editor.Document
import com.intellij.util.application
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.ide.model.cwmActiveClientsModel
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.document.BackendDocumentHost

internal class BackendCWMUserFocusHostServerNotifyClosure(
  private val clientId: ClientId,
  private val document: Document,
) : Update(clientId) {
  override fun run() {
    ClientSessionsUtil.forEachSession(application, ClientKind.REMOTE) { clientAppSession ->
      for (clientProjectSession in clientAppSession.projectSessions) {
        val activeClients = clientProjectSession.protocolModel.cwmActiveClientsModel.activeClients
        // Track the document this client has open, or drop the entry when it has none
        BackendDocumentHost.getInstance(clientAppSession).tryGetSynchronizer(document)?.let {
          // Keys are the raw client id value, so each client holds at most one entry per project
          // session.
          activeClients[clientId.value] = it.documentId
        } ?: activeClients.remove(clientId.value)
      }
    }
  }
}
