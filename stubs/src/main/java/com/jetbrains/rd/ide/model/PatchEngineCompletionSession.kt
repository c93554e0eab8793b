// Stand-in for the rd protocol model of one completion session of the older patch-engine protocol: calls that the
// backend answers. No backend answers them here.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rdserver.core.NoWireSerializer

class PatchEngineCompletionSession(val id: Int) {
  val requestCompletionItems: RdCall<CompletionPatchEngineParameters, CompletionItemsData> = RdCall(NoWireSerializer(), NoWireSerializer())
  val updatePresentation: RdCall<List<Int>, List<CompletionItemPresentation?>> = RdCall(NoWireSerializer(), NoWireSerializer())
  val getSummaryInfoById: RdCall<Int, LookupSummaryInfo> = RdCall(NoWireSerializer(), NoWireSerializer())
}
