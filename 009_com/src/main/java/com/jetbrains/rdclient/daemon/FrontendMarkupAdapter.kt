package com.jetbrains.rdclient.daemon

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The backend highlighters of one document as they stand in its markup, kept in [storage]; each change is told to
 * the listeners added for a lifetime.
 */
open class FrontendMarkupAdapter(val document: Document, val storage: HighlighterStorage) {
  private val listeners = CopyOnWriteArrayList<FrontendMarkupAdapterListener>()

  val allHighlighters: Collection<RangeHighlighterEx>
    get() = storage.registeredHighlighters.toList()

  /** The highlighters whose range holds [offset]. */
  fun getHighlighters(offset: Int): List<RangeHighlighterEx> = allHighlighters.filter { offset in it.startOffset..it.endOffset }

  fun addListener(lifetime: Lifetime, listener: FrontendMarkupAdapterListener) {
    listeners.add(listener)
    lifetime.onTermination { listeners.remove(listener) }
  }

  fun added(highlighters: List<RangeHighlighterEx>) {
    if (highlighters.isEmpty()) return
    for (highlighter in highlighters) {
      storage.addHighlighter(highlighter.id, highlighter)
    }
    listeners.forEach { it.afterBulkAdd(highlighters) }
  }

  fun updated(highlighter: RangeHighlighterEx) = listeners.forEach { it.afterUpdated(highlighter) }

  fun removed(ids: List<Long>) {
    val highlighters = ids.mapNotNull { storage[it] }
    if (highlighters.isEmpty()) return
    listeners.forEach { it.beforeBulkRemove(highlighters) }
    for (id in ids) storage.remove(id)
    for (highlighter in highlighters) listeners.forEach { it.afterRemoved(highlighter) }
  }
}
