package com.jetbrains.rdclient.daemon.highlighters.tooltips

import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.intellij.codeInsight.daemon.impl.HighlightInfoType
import com.intellij.lang.annotation.ProblemGroup
import com.intellij.openapi.util.TextRange

/** Gives the tooltip of a backend highlighter by its id, asked when the tooltip is shown; null when there is none. */
fun interface FrontendTooltipProvider {
  fun getTooltip(highlighterId: Long): String?
}

/** A backend problem whose tooltip the backend works out only when it is shown. */
open class FrontendAsyncTooltipHighlightInfo(
  description: String?,
  type: HighlightInfoType,
  range: TextRange,
  isAfterEndOfLine: Boolean,
  needsUpdateOnTyping: Boolean,
  val highlighterId: Long,
  private val tooltipProvider: FrontendTooltipProvider,
  problemGroup: ProblemGroup?,
) : HighlightInfo(description, type, range.startOffset, range.endOffset, isAfterEndOfLine, needsUpdateOnTyping, problemGroup) {
  override fun getToolTip(): String? = tooltipProvider.getTooltip(highlighterId) ?: super.getToolTip()
}

/** A backend problem shown without a tooltip. */
open class FrontendEmptyTooltipHighlightInfo(
  description: String?,
  type: HighlightInfoType,
  range: TextRange,
  isAfterEndOfLine: Boolean,
  needsUpdateOnTyping: Boolean,
  problemGroup: ProblemGroup?,
) : HighlightInfo(description, type, range.startOffset, range.endOffset, isAfterEndOfLine, needsUpdateOnTyping, problemGroup) {
  override fun getToolTip(): String? = null
}
