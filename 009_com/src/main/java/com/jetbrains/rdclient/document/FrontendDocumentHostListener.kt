/*
 * Declares the application-wide topic on which FrontendDocumentHost announces each newly bound
 * document.
 */
package com.jetbrains.rdclient.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document
import com.intellij.util.messages.Topic
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentModel
import com.jetbrains.rd.util.lifetime.Lifetime

interface FrontendDocumentHostListener {
  /**
   * Called once per binding, after the document is mapped and has its synchronizer; the lifetime
   * ends when that binding is undone. The default does nothing.
   */
  fun documentBound(lifetime: Lifetime, session: ClientAppSession, documentId: RdDocumentId, documentModel: RdDocumentModel, document: Document) {}

  companion object {
    /**
     * BroadcastDirection.NONE keeps events on the application bus only.
     */
    @Topic.AppLevel
    val TOPIC: Topic<FrontendDocumentHostListener> = Topic(FrontendDocumentHostListener::class.java, Topic.BroadcastDirection.NONE, true)
  }
}
