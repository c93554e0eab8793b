// Stand-in for the host platform's shared-document entity manager: keeps which document stands for which protocol id.
package com.intellij.openapi.editor.impl.ad.v2

import com.intellij.openapi.editor.Document
import java.util.concurrent.ConcurrentHashMap

class AdTheManagerV2 {
  private val documents = ConcurrentHashMap<Any, Document>()

  fun bindFrontendDocEntity(documentId: Any, document: Document?) {
    if (document == null) documents.remove(documentId) else documents[documentId] = document
  }

  fun getDocument(documentId: Any): Document? = documents[documentId]

  companion object {
    private val instance = AdTheManagerV2()

    @JvmStatic fun getInstance(): AdTheManagerV2 = instance
  }
}
