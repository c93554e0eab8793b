/*
 * Turns editor markup (range highlighters, dump data, inlays and fold regions) into a string by
 * passing the text, the segments, an ordering comparator, a tag-name function and an extra-text
 * function to HighlighterTextAnnotator.annotateWithTags. The two
 * annotateDocumentWithHighlighterTags overloads take a markup source, optionally filter its
 * highlighters, and hand the document text to annotateTextWithRangeHighlighters. The inlay and
 * folding variants first keep only backend inlay or folding highlighters. The one-argument-shorter
 * overloads just supply a fixed "inlay" or "folding" tag name. No state is shared between calls.
 */
package com.jetbrains.rdclient.daemon.util

import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.markup.MarkupModel
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.ide.editor.markup.HighlighterTextAnnotator
import com.jetbrains.rd.ui.toSimpleText
import com.jetbrains.rdclient.daemon.FrontendMarkupAdapter
import com.jetbrains.rdclient.daemon.highlighters.foldings.getFoldingInfo
import com.jetbrains.rdclient.daemon.highlighters.inlays.FrontendInlayRenderer
import com.jetbrains.rdclient.daemon.highlighters.inlays.getInlayInfo

/**
 * Without a valueFilter every highlighter in the markup model is used; tag names default to
 * HighlighterTagPrinter.getTagName.
 */
fun annotateDocumentWithHighlighterTags(
  markup: MarkupModel,
  valueFilter: ((RangeHighlighter) -> Boolean)? = null,
  getTagName: (RangeHighlighter) -> String = HighlighterTagPrinter::getTagName,
): String {
  // Both branches give an Iterable: filter returns a List, while asIterable wraps the unfiltered
  // highlighters, so the let has one result type.
  val highlighters = markup.allHighlighters.let { if (valueFilter != null) it.filter(valueFilter) else it.asIterable() }
  return annotateTextWithRangeHighlighters(markup.document.text, highlighters, getTagName)
}

/**
 * Same as the MarkupModel overload, but reads highlighters and document text from a
 * FrontendMarkupAdapter.
 */
fun annotateDocumentWithHighlighterTags(
  markupAdapter: FrontendMarkupAdapter,
  valueFilter: ((RangeHighlighter) -> Boolean)? = null,
  getTagName: (RangeHighlighter) -> String = HighlighterTagPrinter::getTagName,
): String {
  val highlighters =
    markupAdapter.allHighlighters.let { if (valueFilter != null) it.filter(valueFilter) else it.asIterable() }
  return annotateTextWithRangeHighlighters(markupAdapter.document.text, highlighters, getTagName)
}

/**
 * Orders highlighters with RangeHighlighterComparator; by default no extra text is added to any
 * tag.
 */
fun annotateTextWithRangeHighlighters(
  text: String,
  highlighters: Iterable<RangeHighlighter>,
  getHighlighterTagName: (RangeHighlighter) -> String = HighlighterTagPrinter::getTagName,
  getAdditionalText: (RangeHighlighter) -> String = { "" },
): String = HighlighterTextAnnotator.annotateWithTags(text, highlighters, RangeHighlighterComparator, getHighlighterTagName, getAdditionalText)

/**
 * Dump data carries its own tag name and extra text, and is ordered by
 * HighlightersDumpDataComparator.
 */
fun annotateTextWithHighlighterDumpData(
  text: String,
  highlighters: Iterable<HighlighterDumpData>,
): String = HighlighterTextAnnotator.annotateWithTags(text, highlighters, HighlighterDumpData.HighlightersDumpDataComparator, { it.tagName }, { it.additionalText })

/**
 * Each inlay is wrapped in an InlaySegment and ordered by start offset alone; every inlay's
 * renderer must be a FrontendInlayRenderer, or the cast throws.
 */
fun annotateTextWithInlays(
  text: String,
  inlays: Iterable<Inlay<*>>,
): String = HighlighterTextAnnotator.annotateWithTags(text, inlays.map { InlaySegment(it) },
                                                  compareBy { it.startOffset },
                                                  { "inlay" },
                                                  {
                                                    (it.inlay.renderer as FrontendInlayRenderer).info.text.toSimpleText()
                                                  })

fun annotateTextWithInlayHighlighters(
  text: String,
  highlighters: Iterable<RangeHighlighter>,
): String = annotateTextWithInlayHighlighters(text, highlighters) { "inlay" }

/**
 * Only highlighters for which isBackendInlay holds are kept, ordered with
 * FoldingHighlighterComparator; the extra text is null when getInlayInfo finds no info.
 */
fun annotateTextWithInlayHighlighters(
  text: String,
  highlighters: Iterable<RangeHighlighter>,
  rangeTagNamePrinter: (RangeHighlighter) -> String,
): String =
  HighlighterTextAnnotator.annotateWithTags(
    text = text,
    segments = highlighters.filter(RangeHighlighter::isBackendInlay),
    comparator = FoldingHighlighterComparator,
    rangeTagNamePrinter = rangeTagNamePrinter,
    additionalTextProvider = { getInlayInfo(it)?.text?.toSimpleText() },
  )

/**
 * Fold regions are ordered by FoldRegionComparator and show their placeholder text.
 */
fun annotateTextWithFoldingRegions(
  text: String,
  regions: Iterable<FoldRegion>,
): String =
  HighlighterTextAnnotator.annotateWithTags(
    text = text,
    segments = regions,
    comparator = FoldRegionComparator,
    rangeTagNamePrinter = { "folding" },
    additionalTextProvider = { it.placeholderText },
  )

fun annotateTextWithFoldingHighlighters(
  text: String,
  highlighters: Iterable<RangeHighlighter>,
): String = annotateTextWithFoldingHighlighters(text, highlighters) { "folding" }

/**
 * Keeps only backend folding highlighters; the extra text is null when getFoldingInfo returns
 * nothing.
 */
fun annotateTextWithFoldingHighlighters(
  text: String,
  highlighters: Iterable<RangeHighlighter>,
  rangeTagNamePrinter: (RangeHighlighter) -> String,
): String =
  HighlighterTextAnnotator.annotateWithTags(
    text = text,
    segments = highlighters.filter(RangeHighlighter::isBackendFolding),
    comparator = FoldingHighlighterComparator,
    rangeTagNamePrinter = rangeTagNamePrinter,
    additionalTextProvider = { it.getFoldingInfo()?.placeholderText },
  )
