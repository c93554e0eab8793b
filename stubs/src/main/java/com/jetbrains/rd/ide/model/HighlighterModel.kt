// Stand-in for the rd protocol model's HighlighterModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

abstract class HighlighterModel(
  val layer: Int,
  val isExactRange: Boolean,
  val documentVersion: RdDocumentVersion?,
  val isGreedyToLeft: Boolean,
  val isGreedyToRight: Boolean,
  val isThinErrorStripeMark: Boolean,
  val textToHighlight: String?,
  val textAttributesKey: String?,
  val id: Long,
  val properties: HighlighterProperties,
  val start: Int,
  val end: Int,
)
