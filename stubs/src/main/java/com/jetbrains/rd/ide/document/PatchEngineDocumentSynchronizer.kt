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
import com.intellij.openapi.rd.createNestedDisposable
import com.jetbrains.rd.util.lifetime.Lifetime

open class PatchEngineDocumentSynchronizer(
  lifetime: Lifetime,
  documentId: RdDocumentId,
  document: Document,
  modelDocument: RdDocumentModel,
  initialVersion: AbstractDocumentVersion,
) : DocumentSynchronizer(lifetime, documentId, document, modelDocument) {
  @Volatile final override var version: AbstractDocumentVersion = initialVersion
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

  @Volatile private var applyingBackendChange = false

  init {
    // A local edit made while a patch-engine session is open becomes a change of the session's patch; the backend's
    // own changes, applied below, are not recorded back.
    document.addDocumentListener(object : com.intellij.openapi.editor.event.DocumentListener {
      override fun documentChanged(event: com.intellij.openapi.editor.event.DocumentEvent) {
        if (applyingBackendChange) return
        val oldText = event.oldFragment.toString()
        val newText = event.newFragment.toString()
        com.jetbrains.rd.ide.requests.PatchEngine.recordInOpenSession(
          RdDocumentChange(event.offset, event.offset, newText, oldText, 0, event.document.textLength - newText.length + oldText.length,
                           null, false, documentId))
      }
    }, lifetime.createNestedDisposable())
  }

  /** Records the document's whole text at its current version into the open patch-engine session. */
  open fun sendInitialTextChange() {
    com.jetbrains.rd.ide.requests.PatchEngine.recordInOpenSession(RdResetDocumentChange(document.text, version, version, documentId))
  }

  /** Applies [change] to the document. */
  open fun receiveDocumentChange(change: RdDocumentChangeBase, isRedo: Boolean) {
    applyingBackendChange = true
    try {
      applyBackendChange(change)
    }
    finally {
      applyingBackendChange = false
    }
    updateDocumentLog(change)
  }

  private fun applyBackendChange(change: RdDocumentChangeBase) {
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
  }
}
