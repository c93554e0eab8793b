// Stand-in for the rd platform's ProtocolDocumentHost: gives each shared document its protocol id, by its file path.
package com.jetbrains.rd.ide.document

import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.jetbrains.rd.ide.model.RdDocumentId

interface ProtocolDocumentHost {
  fun createId(document: Document): RdDocumentId =
    LocalDocumentId(FileDocumentManager.getInstance().getFile(document)?.path ?: "document@${System.identityHashCode(document)}")
}

/** The id of a document that this side shares: its file's path, or its identity where it has no file. */
private data class LocalDocumentId(val path: String) : RdDocumentId()

/** The path of the file that a document id of this side names, if it names one. */
fun RdDocumentId.localPath(): String? = (this as? LocalDocumentId)?.path?.takeUnless { it.startsWith("document@") }
