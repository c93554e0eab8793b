// Stand-in for the rd protocol model's HyperlinkHighlighterModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

class HyperlinkHighlighterModel(
  val includeInOccurenceNavigation: Boolean,
  layer: Int, isExactRange: Boolean, documentVersion: RdDocumentVersion?, isGreedyToLeft: Boolean, isGreedyToRight: Boolean,
  isThinErrorStripeMark: Boolean, textToHighlight: String?, textAttributesKey: String?, id: Long, properties: HighlighterProperties,
  start: Int, end: Int,
) : HighlighterModel(layer, isExactRange, documentVersion, isGreedyToLeft, isGreedyToRight, isThinErrorStripeMark, textToHighlight, textAttributesKey, id, properties, start, end)
