package com.jetbrains.rdclient.daemon.suppressors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * Makes the suppressor of a document's highlighters, or none.
 */
interface HighlighterElementSuppressorFactory {
  fun create(lifetime: Lifetime, session: ClientAppSession, document: Document): HighlighterElementSuppressor?

  companion object {
    val EP_NAME: ExtensionPointName<HighlighterElementSuppressorFactory> =
      ExtensionPointName.create("com.intellij.rdclient.highlighterElementSuppressorFactory")
  }
}
