// Stand-in for the rd protocol model of an inlay hint highlighter: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

import com.intellij.openapi.editor.Inlay

class HintInlayHighlighterModel(
  val placement: Inlay.Placement,
  val relatesToPrecedingPlacement: Boolean,
  val priority: Int,
  val text: RichAttributedTextModel,
  val icon: IconModel?,
  /** The frontend's properties of the hint (how its clicks and menu are handled). */
  val inlayInfoProperties: Any?,
  val verticalInset: Int,
  val isSquiggly: Boolean,
  documentVersion: RdDocumentVersion?,
  greedyToLeft: Boolean,
  greedyToRight: Boolean,
  val persistent: Boolean,
  val toolTip: String?,
  val editorCustomizations: Any?,
  id: Long,
  properties: HighlighterProperties,
  startOffset: Int,
  endOffset: Int,
) : HighlighterModel(0, false, documentVersion, greedyToLeft, greedyToRight, false, null, null, id, properties, startOffset, endOffset)
