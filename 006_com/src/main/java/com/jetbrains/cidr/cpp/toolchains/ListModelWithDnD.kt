package com.jetbrains.cidr.cpp.toolchains

import com.intellij.ui.CollectionListModel

/**
 * A CollectionListModel with a method to rearrange rows via D&D.
 */
internal class ListModelWithDnD<T> : CollectionListModel<T>() {
  /**
   * Moves the row at [oldIndex] to [newIndex].
   */
  fun exchangeRows(oldIndex: Int, newIndex: Int) {
    val movingElement = getElementAt(oldIndex)
    remove(oldIndex)
    add(newIndex, movingElement)
    // The changed range covers every shifted row. For example, moving row 5 to row 2 refreshes
    // rows 2 through 5.
    fireContentsChanged(this, oldIndex.coerceAtMost(newIndex), oldIndex.coerceAtLeast(newIndex))
  }
}
