// Stand-in for the rd platform's dump of highlighted text: the text with each segment wrapped in tags named after it.
package com.jetbrains.rd.ide.editor.markup

import com.intellij.openapi.util.Segment

object HighlighterTextAnnotator {
  /**
   * [text] with `<tag>` before and `</tag>` after each segment, in [comparator] order where several meet at one offset;
   * an empty segment gives `<tag/>`. The additional text of a segment, if any, follows its opening tag in brackets.
   */
  fun <T : Segment> annotateWithTags(
    text: String,
    segments: Iterable<T>,
    comparator: Comparator<in T>,
    rangeTagNamePrinter: (T) -> String,
    additionalTextProvider: (T) -> String?,
  ): String {
    val sorted = segments.sortedWith(comparator)
    val opens = sorted.groupBy { it.startOffset }
    val closes = sorted.reversed().groupBy { it.endOffset }
    val sb = StringBuilder()
    for (offset in 0..text.length) {
      closes[offset]?.filter { it.startOffset != it.endOffset }?.forEach { sb.append("</").append(rangeTagNamePrinter(it)).append('>') }
      opens[offset]?.forEach {
        val extra = additionalTextProvider(it)?.takeIf { e -> e.isNotEmpty() }?.let { e -> "[$e]" } ?: ""
        if (it.startOffset == it.endOffset) sb.append('<').append(rangeTagNamePrinter(it)).append("/>").append(extra)
        else sb.append('<').append(rangeTagNamePrinter(it)).append('>').append(extra)
      }
      if (offset < text.length) sb.append(text[offset])
    }
    return sb.toString()
  }
}
