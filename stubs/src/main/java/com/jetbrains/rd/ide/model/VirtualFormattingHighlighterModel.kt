// Stand-in for the rd protocol model's VirtualFormattingHighlighterModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

class VirtualFormattingHighlighterModel(
  val alignmentBaseOffset: Int,
  val relativeSpaces: Int,
  val lineStartOffset: Int,
  layer: Int, isExactRange: Boolean, documentVersion: RdDocumentVersion?, isGreedyToLeft: Boolean, isGreedyToRight: Boolean,
  isThinErrorStripeMark: Boolean, textToHighlight: String?, textAttributesKey: String?, id: Long, properties: HighlighterProperties,
  start: Int, end: Int,
) : HighlighterModel(layer, isExactRange, documentVersion, isGreedyToLeft, isGreedyToRight, isThinErrorStripeMark, textToHighlight, textAttributesKey, id, properties, start, end)
