// Stand-in for the IDE's SortedCollectionComboBoxModel: a combo box model kept sorted, without equal entries twice.
package com.jetbrains.cidr.ui

import com.intellij.ui.CollectionComboBoxModel

open class SortedCollectionComboBoxModel<T>(private val comparator: Comparator<T>,
                                           private val areEqual: (T, T) -> Boolean) : CollectionComboBoxModel<T>() {
  /** Replaces the entries with [items], sorted, dropping repeats; the selection is kept. */
  open fun reset(items: Collection<T>) {
    val unique = ArrayList<T>()
    for (item in items) if (unique.none { areEqual(it, item) }) unique.add(item)
    replaceAll(unique.sortedWith(comparator))
  }

  override fun add(item: T) {
    val items = getItems()
    if (items.any { areEqual(it, item) }) return
    val index = items.indexOfFirst { comparator.compare(item, it) < 0 }.let { if (it < 0) items.size else it }
    insertElementAt(item, index)
  }
}
