package com.jetbrains.rider.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.document.DocumentSynchronizer
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.DocumentExtension
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentModel
import com.jetbrains.rd.ide.model.RdDocumentVersion
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.document.FrontendDocumentHost
import kotlinx.coroutines.launch

/**
 * The documents this frontend shares with the backend: each is kept in step through the patch engine. Until a
 * project session is ready to take document changes, sending them is held back.
 */
class RiderDocumentHost(session: ClientAppSession) : FrontendDocumentHost(session) {
  val suppressor: FrontendDocumentSuppressor = FrontendDocumentSuppressor()

  init {
    addSuppressRules()
  }

  private fun addSuppressRules() {
    val notReady = serviceLifetime.createNested()
    serviceLifetime.coroutineScope.launch {
      try {
        RiderDocumentHostAddSuppressRulesClosure1x1(suppressor, session)(this, notReady)
      }
      finally {
        notReady.terminate()
      }
    }
  }

  override fun createDocumentSynchronizer(lifetime: Lifetime, documentId: RdDocumentId, ideaDocument: Document,
                                          documentModel: RdDocumentModel, session: ClientAppSession): DocumentSynchronizer =
    PatchEngineDocumentSynchronizer(lifetime, documentId, ideaDocument, documentModel, RdDocumentVersion(0, 0))

  override fun createModel(document: Document, extensions: List<DocumentExtension>): RdDocumentModel = RdDocumentModel()
}
