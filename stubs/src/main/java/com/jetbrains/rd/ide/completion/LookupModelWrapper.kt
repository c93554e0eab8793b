// Stand-in for the rd IDE library's LookupModelWrapper: a backend lookup model, made into lookup items, that a local
// lookup's events are told back to.
package com.jetbrains.rd.ide.completion

import com.intellij.codeInsight.lookup.LookupElement
import com.jetbrains.rd.ide.model.CompletionItem
import com.jetbrains.rd.ide.model.CustomLookupModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IViewableList
import org.jetbrains.concurrency.Promise

class LookupModelWrapper(
  val model: CustomLookupModel,
  val property: IProperty<CustomLookupModel?>,
  val lifetime: Lifetime,
  val createItems: (List<CompletionItem>) -> Promise<out List<LookupElement>>,
  val createExtraItems: () -> Promise<out List<LookupElement>>
) {
  /** Calls [handler] with the lookup items of the model's items, those there now and each one added while [lifetime] lasts. */
  fun adviseItems(handler: (List<LookupElement>) -> Unit) {
    model.items.advise(lifetime) { event ->
      if (event is IViewableList.Event.Add) createItems(listOf(event.newValue)).onSuccess { handler(it) }
    }
  }

  /** Tells the backend model what happens to [lookup]: its hiding clears the model's lookup, its choice selects an item. */
  fun mirrorFrom(lookup: LookupImplWrapper, mask: LookupWrapperListener.EventMask) {
    lookup.addListener(object : LookupWrapperListener {
      override fun lookupHidden() {
        if (property.value === model) property.value = null
      }

      override fun itemSelected(index: Int) {
        model.selectedItem.value = index
      }
    }, mask)
  }
}
