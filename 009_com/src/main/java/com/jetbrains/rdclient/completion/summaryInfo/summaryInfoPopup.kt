package com.jetbrains.rdclient.completion.summaryInfo

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.jetbrains.rd.ide.model.LookupSummaryInfoWithTexts
import com.jetbrains.rd.util.lifetime.Lifetime

/** Shows the summary of the selected item of [lookup] over its editor, with the hint on how to page; hidden when [lifetime] ends. */
fun showSummaryInfoPopup(lifetime: Lifetime, info: LookupSummaryInfoWithTexts, lookup: LookupImpl) {
  if (lifetime.isTerminated || lookup.isLookupDisposed) return
  HintManager.getInstance().showInformationHint(lookup.editor, "${info.info.text}\n${info.hint}")
  lifetime.onTermination { HintManager.getInstance().hideAllHints() }
}
