// Stand-in for the remote-development backend's lookup of the synchronizer of a document shared with a client.
package com.jetbrains.rdserver.document

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.RdDocumentId

fun RdDocumentId.toSynchronizerOrNull(session: ClientAppSession): BackendDocumentHost.Synchronizer? =
  BackendDocumentHost.getInstance(session).findSynchronizer(this)
