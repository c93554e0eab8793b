/*
 * Creates a patch-engine synchronization markup suppressor for the given lifetime, session and
 * document only while the patch engine is enabled, and otherwise returns null so that no
 * suppressor is supplied.
 */
package com.jetbrains.rdclient.daemon.suppressors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.patches.isPatchEngineEnabled

class PatchEngineSynchronizationMarkupSuppressorFactory : HighlighterElementSuppressorFactory {
  override fun create(lifetime: Lifetime, session: ClientAppSession, document: Document): HighlighterElementSuppressor? {
    return if (isPatchEngineEnabled()) {
      PatchEngineSynchronizationMarkupSuppressor(lifetime, session, document)
    } else {
      null
    }
  }
}
