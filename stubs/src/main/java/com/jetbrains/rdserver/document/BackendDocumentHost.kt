// Stand-in for the remote-development backend's document host of a client: it keeps the synchronizers of the
// documents shared with that client; no document is shared with a client here.
package com.jetbrains.rdserver.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document

class BackendDocumentHost private constructor() {
  class Synchronizer(val documentId: Any, val document: Document) {
    /** Sends the document's whole text to the client as its first change; no client listens here. */
    fun sendInitialTextChange() {}
  }

  private val synchronizers = HashMap<Document, Synchronizer>()

  fun tryGetSynchronizer(document: Document): Synchronizer? = synchronized(synchronizers) { synchronizers[document] }

  /** The id under which [document] is shared with the client, made and kept with its synchronizer on first use. */
  fun createId(document: Document): Any = synchronized(synchronizers) {
    synchronizers.getOrPut(document) { Synchronizer("document-" + (synchronizers.size + 1), document) }.documentId
  }

  fun findSynchronizer(documentId: Any): Synchronizer? = synchronized(synchronizers) { synchronizers.values.firstOrNull { it.documentId == documentId } }

  companion object {
    fun getInstance(session: ClientAppSession): BackendDocumentHost =
      session.getService(BackendDocumentHost::class.java) ?: BackendDocumentHost()
  }
}
