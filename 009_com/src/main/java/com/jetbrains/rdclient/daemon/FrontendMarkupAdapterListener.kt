package com.jetbrains.rdclient.daemon

import com.intellij.openapi.editor.ex.RangeHighlighterEx

/** Hears of the backend highlighters that a [FrontendMarkupAdapter] adds, updates and removes. */
interface FrontendMarkupAdapterListener {
  fun afterAdded(highlighter: RangeHighlighterEx) {}

  fun afterBulkAdd(highlighters: List<RangeHighlighterEx>) = highlighters.forEach { afterAdded(it) }

  fun afterUpdated(highlighter: RangeHighlighterEx) {}

  fun beforeRemoved(highlighter: RangeHighlighterEx) {}

  fun afterRemoved(highlighter: RangeHighlighterEx) {}

  fun beforeBulkRemove(highlighters: List<RangeHighlighterEx>) = highlighters.forEach { beforeRemoved(it) }
}
