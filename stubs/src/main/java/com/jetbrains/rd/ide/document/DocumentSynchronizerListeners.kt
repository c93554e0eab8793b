// Stand-in for the rd platform's listeners of the document changes a client session's synchronizers apply.
package com.jetbrains.rd.ide.document

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.RdDocumentChange
import java.util.concurrent.CopyOnWriteArrayList

/** Told of each change applied to a synchronized document. */
interface DocumentSynchronizerListener {
  fun change(change: RdDocumentChange)
}

class DocumentSynchronizerListeners {
  private val listeners = CopyOnWriteArrayList<DocumentSynchronizerListener>()

  fun addListener(listener: DocumentSynchronizerListener) { listeners += listener }

  fun removeListener(listener: DocumentSynchronizerListener) { listeners -= listener }

  /** Tells every listener of [change]. */
  fun fireChange(change: RdDocumentChange) = listeners.forEach { it.change(change) }

  companion object {
    @JvmStatic fun getInstance(session: ClientAppSession): DocumentSynchronizerListeners =
      session.getService(DocumentSynchronizerListeners::class.java)
  }
}
