// Stand-in for the rd platform's patch-engine document synchronizer: applies the backend's document changes to the
// document and keeps the version they were made at.
package com.jetbrains.rd.ide.document

import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.model.AbstractDocumentVersion
import com.jetbrains.rd.ide.model.RdDocumentChange
import com.jetbrains.rd.ide.model.RdDocumentChangeBase
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentModel
import com.jetbrains.rd.ide.model.RdResetDocumentChange
import com.jetbrains.rd.util.lifetime.Lifetime

open class PatchEngineDocumentSynchronizer(
  lifetime: Lifetime,
  documentId: RdDocumentId,
  document: Document,
  modelDocument: RdDocumentModel,
  initialVersion: AbstractDocumentVersion,
) : DocumentSynchronizer(lifetime, documentId, document, modelDocument) {
  @Volatile var version: AbstractDocumentVersion = initialVersion
    private set

  @Volatile var lastKnownVersion: AbstractDocumentVersion = initialVersion
    private set

  /** The changes applied since the log was last cleared, oldest first. */
  val documentLog: MutableList<RdDocumentChangeBase> = ArrayList()

  open fun resetVersion(version: AbstractDocumentVersion) {
    this.version = version
  }

  open fun updateLastKnownVersion(version: AbstractDocumentVersion) {
    lastKnownVersion = version
  }

  open fun updateDocumentLog(change: RdDocumentChangeBase) {
    synchronized(documentLog) { documentLog += change }
  }

  /** Applies [change] to the document. */
  open fun receiveDocumentChange(change: RdDocumentChangeBase, isRedo: Boolean) {
    when (change) {
      is RdResetDocumentChange -> {
        document.setText(change.text)
        version = change.version
      }
      is RdDocumentChange -> {
        if (change.isWholeTextReplaced == true && change.text != null) document.setText(change.text!!)
        else document.replaceString(change.offset, change.offset + change.oldText.length, change.newText)
      }
    }
    updateDocumentLog(change)
  }
}
