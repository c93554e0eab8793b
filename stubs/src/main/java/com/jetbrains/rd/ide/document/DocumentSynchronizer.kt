// Stand-in for the rd platform's DocumentSynchronizer: keeps a document and its protocol model in step.
package com.jetbrains.rd.ide.document

import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentModel
import com.jetbrains.rd.util.lifetime.Lifetime

open class DocumentSynchronizer(val lifetime: Lifetime, val documentId: RdDocumentId, val document: Document, val modelDocument: RdDocumentModel) {
  /** The version of the document that both sides have; null where the synchronizer keeps none. */
  open val version: com.jetbrains.rd.ide.model.AbstractDocumentVersion? get() = null
}
