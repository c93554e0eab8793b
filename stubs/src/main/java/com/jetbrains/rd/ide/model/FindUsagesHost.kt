// Stand-in for the rd protocol model of the backend's usages searches: the searches that run now.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableList

class FindUsagesHost {
  val sessions: ViewableList<RdUsagesSession> = ViewableList()
  val highlights: Signal<RdHighlightUsages> = Signal()
  /** The grouping rules the backend offers. */
  val groupingRules: ViewableList<RdUsageGroupingRule> = ViewableList()
}

val Solution.findUsagesHost: FindUsagesHost get() = extModel(FindUsagesHost::class.java) { FindUsagesHost() }
