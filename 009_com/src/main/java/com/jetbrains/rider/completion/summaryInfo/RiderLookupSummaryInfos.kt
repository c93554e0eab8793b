package com.jetbrains.rider.completion.summaryInfo

import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.completion.ProtocolLookupItemBase

/** Shows the backend's summary of the selected completion item beside the lookup, for as long as [lifetime] lives. */
interface RiderLookupSummaryInfos {
  fun beginShowSummaryInfo(lifetime: Lifetime, lookupItem: ProtocolLookupItemBase, lookup: LookupImpl)
}
