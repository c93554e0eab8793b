// Stand-in for the host platform's manager of shared document entities: each file's document bound once to the id
// a binder gives it.
package com.intellij.openapi.editor.impl.ad.v2

import com.intellij.openapi.editor.ex.DocumentEx
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.VirtualFile
import java.util.concurrent.ConcurrentHashMap

class AdTheManagerV2 {
  private val entities = ConcurrentHashMap<VirtualFile, Any>()

  /** Binds the document of [file], where it is one of the host's own documents, to the id that [binder] gives it. */
  fun bindBackendDocEntity(file: VirtualFile, binder: (DocumentEx) -> Any?) {
    val document = FileDocumentManager.getInstance().getDocument(file) as? DocumentEx ?: return
    if (entities.containsKey(file)) return
    binder(document)?.let { entities[file] = it }
  }

  fun getEntity(file: VirtualFile): Any? = entities[file]

  private val frontendDocuments = ConcurrentHashMap<Any, com.intellij.openapi.editor.Document>()

  /** Binds [document], the frontend's copy of a shared document, to its protocol id; null unbinds the id. */
  fun bindFrontendDocEntity(documentId: Any, document: com.intellij.openapi.editor.Document?) {
    if (document == null) frontendDocuments.remove(documentId) else frontendDocuments[documentId] = document
  }

  fun getFrontendDocument(documentId: Any): com.intellij.openapi.editor.Document? = frontendDocuments[documentId]

  companion object {
    private val instance = AdTheManagerV2()

    @JvmStatic fun getInstance(): AdTheManagerV2 = instance
  }
}
