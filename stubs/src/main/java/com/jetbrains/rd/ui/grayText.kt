// Stand-in for the rd UI's handling of grayed parts of the backend's attributed text.
package com.jetbrains.rd.ui

import com.jetbrains.rd.ide.model.RgbColor
import com.jetbrains.rd.ide.model.RichAttributedStringModel
import com.jetbrains.rd.ide.model.RichAttributedTextModel

/** Whether [color] is a gray: its three channels are within a few steps of each other. */
fun isGrayed(color: RgbColor): Boolean = maxOf(color.r, color.g, color.b) - minOf(color.r, color.g, color.b) <= 8

private fun RichAttributedStringModel.isGrayedPart(): Boolean =
  foreground?.let { isGrayed(RgbColor((it shr 16) and 0xFF, (it shr 8) and 0xFF, it and 0xFF)) } == true

/** The text up to its first grayed part, and the rest from there. */
fun RichAttributedTextModel.splitByGrayColor(): Pair<RichAttributedTextModel, RichAttributedTextModel> {
  val index = parts.indexOfFirst { it.isGrayedPart() }.let { if (it < 0) parts.size else it }
  return RichAttributedTextModel(parts.subList(0, index)) to RichAttributedTextModel(parts.subList(index, parts.size))
}
