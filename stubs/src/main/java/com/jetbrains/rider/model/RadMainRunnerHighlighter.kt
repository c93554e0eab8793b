// Stand-in for the language backend's rd model: a highlighter that marks a program's main function.
package com.jetbrains.rider.model

import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rd.ide.model.HighlighterProperties
import com.jetbrains.rd.ide.model.RdDocumentVersion

class RadMainRunnerHighlighter(
  val comment: String?,
  layer: Int, isExactRange: Boolean, documentVersion: RdDocumentVersion?, isGreedyToLeft: Boolean, isGreedyToRight: Boolean,
  isThinErrorStripeMark: Boolean, textToHighlight: String?, textAttributesKey: String?, id: Long, properties: HighlighterProperties,
  start: Int, end: Int,
) : HighlighterModel(layer, isExactRange, documentVersion, isGreedyToLeft, isGreedyToRight, isThinErrorStripeMark, textToHighlight, textAttributesKey, id, properties, start, end)
