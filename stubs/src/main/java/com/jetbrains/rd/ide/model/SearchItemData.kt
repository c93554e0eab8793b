// Stand-in for the rd protocol model of one item the backend found for a "go to" search: its text, where it is,
// its icons and how well it matches.
package com.jetbrains.rd.ide.model

data class SearchItemData(
  val displayText: RichAttributedTextModel,
  val shortName: String,
  val nameRangeForCodePreview: RdTextRangeModel?,
  val fileId: RdDocumentId?,
  val iconId: IconModel?,
  val glyphIconId: IconModel?,
  val glyphText: String? = null,
  val background: RgbColor? = null,
  val matchScore: Int = 0,
)
