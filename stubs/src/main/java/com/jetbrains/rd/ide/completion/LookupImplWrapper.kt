// Stand-in for the rd IDE library's LookupImplWrapper: a local lookup that shows the items of a lookup model.
package com.jetbrains.rd.ide.completion

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupEvent
import com.intellij.codeInsight.lookup.LookupListener
import com.intellij.codeInsight.lookup.impl.LookupImpl

class LookupImplWrapper(val lookup: LookupImpl, val showImmediately: Boolean, val arrangerFactory: () -> Any) {
  /** Shows in the lookup each item of [model], now and as the backend adds them. */
  fun mirrorFrom(model: LookupModelWrapper) {
    model.adviseItems { items -> items.forEach(lookup::addItem) }
  }

  /** Tells [listener] of the lookup's hiding and choices, but for the events that [mask] ignores then. */
  fun addListener(listener: LookupWrapperListener, mask: LookupWrapperListener.EventMask) {
    lookup.addLookupListener(object : LookupListener {
      override fun lookupCanceled(event: LookupEvent) {
        if (!mask.ignoreHiding) listener.lookupHidden()
      }

      override fun itemSelected(event: LookupEvent) {
        val item: LookupElement = event.item ?: return
        if (!mask.ignoreItemSelected) listener.itemSelected(lookup.items.indexOf(item))
      }
    })
  }
}

/** Removes the mouse listeners of the lookup's list; the stand-in's lookup draws none, so it has none. */
fun removeMouseListeners(lookup: LookupImpl) {}
