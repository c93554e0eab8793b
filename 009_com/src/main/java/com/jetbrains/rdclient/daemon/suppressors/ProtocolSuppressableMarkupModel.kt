/*
 * Sits between the protocol markup model and local listeners, splitting each added, updated or
 * removed batch into a part fired onward at once and a part parked in pending collections. bind
 * must run first: it subscribes to the protocol signals, registers a document-log shrinking
 * suppressor that reports whether anything is parked, and listens to every suppressor's flush
 * signal. A flush replays parked adds, then updates, then removals through the same handlers, so
 * an item that is still suppressed is parked again.
 */
package com.jetbrains.rdclient.daemon.suppressors

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.ide.document.DocumentLog
import com.jetbrains.rd.ide.document.DocumentLogShrinkingSuppressor
import com.jetbrains.rd.ide.model.HighlighterElement
import com.jetbrains.rd.ide.model.HighlighterIdList
import com.jetbrains.rd.ide.model.HighlighterList
import com.jetbrains.rd.ide.model.RdDocumentVersion
import com.jetbrains.rd.ide.model.RdMarkupModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.fire
import org.jetbrains.annotations.TestOnly

private val logger = logger<ProtocolSuppressableMarkupModel>()

/**
 * Wraps [RdMarkupModel] and re-fires its highlighter events. Added and updated highlighters that any
 * [HighlighterElementSuppressor] wants to suppress, as well as removals of highlighters whose addition is still
 * pending, are kept pending until one of the suppressors fires its flush signal. While anything is pending,
 * shrinking of the document log is not allowed. Clearing drops all pending changes.
 */
class ProtocolSuppressableMarkupModel(
  private val protocolMarkup: RdMarkupModel,
  private val supressors: List<HighlighterElementSuppressor>
) {
  // Keyed by highlighter id, so a second suppressed add of the same id replaces the first;
  // removals also check these keys to decide whether they must wait.
  private val pendingAddHighlighters = mutableMapOf<Long, HighlighterElement>()
  // A plain list, so repeated updates of one highlighter are all kept and replayed in arrival
  // order.
  private val pendingUpdateHighlighters = mutableListOf<HighlighterElement>()
  private val pendingRemoveHighlighters = mutableListOf<Long>()

  val highlightersAdded: ISignal<List<HighlighterElement>> = Signal()
  val highlightersUpdated: ISignal<List<HighlighterElement>> = Signal()
  val highlightersRemoved: ISignal<List<Long>> = Signal()
  val highlightersCleared: ISignal<Unit> = Signal()

  fun bind(lifetime: Lifetime) {
    protocolMarkup.highlightersRemoved.advise(lifetime) { highlightersRemoved(it.elements) }
    protocolMarkup.highlightersAdded.advise(lifetime) { highlightersAdded(it.elements) }
    protocolMarkup.highlightersUpdated.advise(lifetime) { highlightersUpdated(it.elements) }
    protocolMarkup.highlightersCleared.advise(lifetime) { highlightersCleared() }
    DocumentLog.registerSuppressor(lifetime, object: DocumentLogShrinkingSuppressor {
      override fun canShrink(documentVersion: RdDocumentVersion): Boolean {
        // Any parked entry blocks shrinking, whatever documentVersion is asked about.
        return pendingAddHighlighters.isEmpty() && pendingUpdateHighlighters.isEmpty() && pendingRemoveHighlighters.isEmpty()
      }
    })
    for (suppressor in supressors) {
      suppressor.flush.advise(lifetime) { flush() }
    }
  }

  private fun highlightersUpdated(elements: List<HighlighterElement>) {
    if (elements.isEmpty()) return
    // An element is held back if at least one suppressor asks for it; with an empty suppressor
    // list everything lands in toUpdate.
    val (suppressed, toUpdate) = splitBySuppressors(elements) { isSuppressed(supressors, it) }
    if (logger.isTraceEnabled) {
      logger.trace("highlightersUpdated: ${suppressed.size} suppressed, ${toUpdate.size} toUpdate")
    }
    pendingUpdateHighlighters.addAll(suppressed)
    highlightersUpdated.fire(toUpdate)
  }

  private fun highlightersAdded(elements: List<HighlighterElement>) {
    if (elements.isEmpty()) return
    val (suppressed, toAdd) = splitBySuppressors(elements) { isSuppressed(supressors, it) }
    if (logger.isTraceEnabled) {
      logger.trace("highlightersAdded: ${suppressed.size} suppressed, ${toAdd.size} toAdd")
    }
    for (element in suppressed) {
      pendingAddHighlighters[element.highlighter.id] = element // overwrite
    }
    highlightersAdded.fire(toAdd)
  }

  private fun highlightersRemoved(idsToRemove: List<Long>) {
    if (idsToRemove.isEmpty()) return
    // Suppressors are not consulted here: a removal waits only when its id's add is still parked,
    // which keeps it from reaching listeners before that add.
    val (suppressed, toRemove) = splitBySuppressors(idsToRemove) { pendingAddHighlighters.containsKey(it) }
    if (logger.isTraceEnabled) {
      logger.trace("highlightersRemoved: ${suppressed.size} suppressed, ${toRemove.size} toRemove")
    }
    pendingRemoveHighlighters.addAll(suppressed)
    highlightersRemoved.fire(toRemove)
  }

  private fun highlightersCleared() {
    logger.trace("highlightersCleared")
    pendingAddHighlighters.clear()
    pendingUpdateHighlighters.clear()
    pendingRemoveHighlighters.clear()
    highlightersCleared.fire()
  }

  private fun flush() {
    if (pendingAddHighlighters.isNotEmpty()) {
      // Each collection is copied and cleared before re-dispatch, because the handlers may put
      // entries straight back into it when a suppressor still holds them.
      val pendingAddList = pendingAddHighlighters.values.toList()
      pendingAddHighlighters.clear()
      highlightersAdded(pendingAddList)
    }
    if (pendingUpdateHighlighters.isNotEmpty()) {
      val pendingUpdateList = pendingUpdateHighlighters.toList()
      pendingUpdateHighlighters.clear()
      highlightersUpdated(pendingUpdateList)
    }
    // Removals run last, after their parked adds have been handled. For example, if id 5's add was
    // parked and its removal then arrived, a flush fires add 5 before remove 5; if add 5 is parked
    // again, remove 5 is parked again too.
    if (pendingRemoveHighlighters.isNotEmpty()) {
      val pendingRemoveList = pendingRemoveHighlighters.toList()
      pendingRemoveHighlighters.clear()
      highlightersRemoved(pendingRemoveList)
    }
  }

  private fun <T> splitBySuppressors(
    elements: List<T>, predicate: (T) -> Boolean
  ): Pair<List<T>, List<T>> { // suppressed, toFire
    // With no suppressors, nothing is ever held back, and the input list is returned as the toFire
    // part without copying.
    if (supressors.isEmpty()) return listOf<T>() to elements
    val suppressed = mutableListOf<T>()
    val toFire = mutableListOf<T>()
    for (element in elements) {
      if (predicate(element)) {
        suppressed.add(element)
      } else {
        toFire.add(element)
      }
    }
    return suppressed to toFire
  }

  private fun isSuppressed(candidates: List<HighlighterElementSuppressor>, element: HighlighterElement): Boolean {
    // The search stops at the first suppressor that asks for suppression.
    return candidates.any { it.shouldSuppress(element) }
  }


  @get:TestOnly
  val activeSuppressors: List<HighlighterElementSuppressor>
    get() = supressors
}
