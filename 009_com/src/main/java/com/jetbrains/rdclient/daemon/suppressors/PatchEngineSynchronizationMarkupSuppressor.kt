package com.jetbrains.rdclient.daemon.suppressors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.HighlighterElement
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rdclient.document.getDocumentSynchronizer

/**
 * Holds back a backend highlighter made for another version of the document than the one the frontend has, while
 * the patch engine brings the two in step.
 */
class PatchEngineSynchronizationMarkupSuppressor(lifetime: Lifetime, private val session: ClientAppSession, private val document: Document)
  : HighlighterElementSuppressor {
  private val flushSignal = Signal<Unit>()

  override val flush: ISource<Unit> get() = flushSignal

  /** Lets the held highlighters through again, once the document has caught up with the backend. */
  fun documentSynchronized() = flushSignal.fire(Unit)

  override fun shouldSuppress(element: HighlighterElement): Boolean {
    val elementVersion = element.highlighter.documentVersion ?: return false
    val synchronizer = document.getDocumentSynchronizer(session) as? PatchEngineDocumentSynchronizer ?: return false
    return synchronizer.version != elementVersion
  }
}
