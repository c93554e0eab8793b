// Stand-in for the rd protocol model of the backend's completion session of one text control (preemptive protocol):
// the lookup session whose context the backend has, the items it computed, and calls it answers.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rdserver.core.NoWireSerializer

class CompletionSession {
  /** The latest lookup session whose context the backend's session matches. */
  val sameContext: Property<Int?> = Property(null)
  val lightItems: Property<CompletionItemsData?> = Property(null)
  val fullItems: Property<CompletionItemsData?> = Property(null)
  val updatePresentation: RdCall<List<Int>, List<CompletionItemPresentation?>> = RdCall(NoWireSerializer(), NoWireSerializer())
  val getSummaryInfoById: RdCall<Int, LookupSummaryInfo> = RdCall(NoWireSerializer(), NoWireSerializer())
}
