// Stand-in for the rd protocol model's RdMarkupModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Signal

open class RdMarkupModel {
  val highlightersAdded = Signal<HighlighterList>()
  val highlightersUpdated = Signal<HighlighterList>()
  val highlightersRemoved = Signal<HighlighterIdList>()
  val highlightersCleared = Signal<Unit>()
  val daemon = RdDaemonModel()
}
