// Stand-in for the rd protocol model's DefaultHighlighterModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

class DefaultHighlighterModel(
  val info: HighlighterTooltipInfo?,
  val afterEndOfLine: Boolean,
  val needsUpdateOnTyping: Boolean,
  val erased: Boolean,
  val restrictCalculateTooltip: Boolean,
  layer: Int, isExactRange: Boolean, documentVersion: RdDocumentVersion?, isGreedyToLeft: Boolean, isGreedyToRight: Boolean,
  isThinErrorStripeMark: Boolean, textToHighlight: String?, textAttributesKey: String?, id: Long, properties: HighlighterProperties,
  start: Int, end: Int,
) : HighlighterModel(layer, isExactRange, documentVersion, isGreedyToLeft, isGreedyToRight, isThinErrorStripeMark, textToHighlight, textAttributesKey, id, properties, start, end)
