package com.jetbrains.rdclient.daemon.suppressors

import com.jetbrains.rd.ide.model.HighlighterElement
import com.jetbrains.rd.util.reactive.ISource

/**
 * Holds back highlighters from the backend while they would not match the document; [flush] fires when the held
 * ones may be shown.
 */
interface HighlighterElementSuppressor {
  val flush: ISource<Unit>

  fun shouldSuppress(element: HighlighterElement): Boolean
}
