// Stand-in for the rd protocol model of a lookup that the backend opens in an editor: its owner, options and items.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

class CustomLookupModel(
  val id: Int,
  val ownerId: String,
  val suppressDefaultCharFilters: Boolean = false,
  val suppressJavadoc: Boolean = true
) {
  val items: ViewableList<CompletionItem> = ViewableList()
  val selectedItem: Property<Int?> = Property(null)
}
