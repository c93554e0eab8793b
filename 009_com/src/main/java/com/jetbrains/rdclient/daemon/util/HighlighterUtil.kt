package com.jetbrains.rdclient.daemon.util

import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.util.Segment
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rdclient.daemon.highlighters.foldings.getFoldingInfo
import com.jetbrains.rdclient.daemon.highlighters.inlays.getInlayInfo
import java.awt.Color

/** Tells whether an editor highlighter still shows a backend model, whatever the model's kind: same range and layer. */
object HighlighterModelAgnosticComparator {
  fun compare(model: HighlighterModel, highlighter: RangeHighlighter): Boolean =
    highlighter.isValid && highlighter.startOffset == model.start && highlighter.endOffset == model.end &&
    highlighter.layer == model.layer && highlighter.isGreedyToLeft == model.isGreedyToLeft &&
    highlighter.isGreedyToRight == model.isGreedyToRight
}

/** The error stripe color of a problem: that of its highlighting key in [scheme], else none. */
fun getErrorStripeColor(info: HighlightInfo, scheme: EditorColorsScheme): Color? {
  val key = info.type.attributesKey ?: return null
  return scheme.getAttributes(key)?.errorStripeColor
}

/** Whether the highlighter stands for a backend folding. */
val RangeHighlighter.isBackendFolding: Boolean get() = getFoldingInfo() != null

/** Whether the highlighter stands for a backend inlay hint. */
val RangeHighlighter.isBackendInlay: Boolean get() = getInlayInfo(this) != null

fun HighlighterModel.prettyPrint(): String =
  "${javaClass.simpleName}(id=$id, [$start, $end), layer=$layer${textAttributesKey?.let { ", key=$it" } ?: ""})"

fun RangeHighlighter.prettyPrint(): String =
  "${javaClass.simpleName}([$startOffset, $endOffset), layer=$layer${textAttributesKey?.let { ", key=${it.externalName}" } ?: ""})"

/** Orders highlighters by start, then longer first, then by layer. */
object RangeHighlighterComparator : Comparator<RangeHighlighter> {
  override fun compare(a: RangeHighlighter, b: RangeHighlighter): Int =
    compareValuesBy(a, b, { it.startOffset }, { -it.endOffset }, { it.layer })
}

/** Orders folding and inlay highlighters by range, then by what they show. */
object FoldingHighlighterComparator : Comparator<RangeHighlighter> {
  override fun compare(a: RangeHighlighter, b: RangeHighlighter): Int =
    compareValuesBy(a, b, { it.startOffset }, { -it.endOffset }, { it.getFoldingInfo()?.placeholderText }, { getInlayInfo(it)?.priority })
}

object FoldRegionComparator : Comparator<FoldRegion> {
  override fun compare(a: FoldRegion, b: FoldRegion): Int =
    compareValuesBy(a, b, { it.startOffset }, { -it.endOffset }, { it.placeholderText })
}

/** The name of a highlighter's tag in a dump: its highlighting key, else its kind. */
object HighlighterTagPrinter {
  fun getTagName(highlighter: RangeHighlighter): String = highlighter.textAttributesKey?.externalName ?: when {
    highlighter.isBackendFolding -> "folding"
    highlighter.isBackendInlay -> "inlay"
    else -> "highlighter"
  }
}

/** A highlighter as dumped: its range, its tag and the text written after the tag. */
data class HighlighterDumpData(private val start: Int, private val end: Int, val tagName: String, val additionalText: String) : Segment {
  override fun getStartOffset(): Int = start

  override fun getEndOffset(): Int = end

  object HighlightersDumpDataComparator : Comparator<HighlighterDumpData> {
    override fun compare(a: HighlighterDumpData, b: HighlighterDumpData): Int =
      compareValuesBy(a, b, { it.startOffset }, { -it.endOffset }, { it.tagName })
  }
}

/** An inlay as a segment of text: it takes no room, at its offset. */
class InlaySegment(val inlay: Inlay<*>) : Segment {
  override fun getStartOffset(): Int = inlay.offset

  override fun getEndOffset(): Int = inlay.offset
}

/** The severity of the problem that the highlighter shows, if it shows one. */
val RangeHighlighter.severity: HighlightSeverity? get() = (errorStripeTooltip as? HighlightInfo)?.severity
