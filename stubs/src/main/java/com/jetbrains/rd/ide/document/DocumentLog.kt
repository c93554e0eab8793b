// Stand-in for the rd platform's DocumentLog: the log of document changes, which may be shrunk unless a suppressor says no.
package com.jetbrains.rd.ide.document

import com.jetbrains.rd.ide.model.RdDocumentVersion
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList

fun interface DocumentLogShrinkingSuppressor {
  fun canShrink(documentVersion: RdDocumentVersion): Boolean
}

object DocumentLog {
  private val suppressors = CopyOnWriteArrayList<DocumentLogShrinkingSuppressor>()

  fun registerSuppressor(lifetime: Lifetime, suppressor: DocumentLogShrinkingSuppressor) {
    suppressors += suppressor
    lifetime.onTermination { suppressors -= suppressor }
  }

  /** Whether the log may drop the changes made before [documentVersion]. */
  fun canShrink(documentVersion: RdDocumentVersion): Boolean = suppressors.all { it.canShrink(documentVersion) }
}
