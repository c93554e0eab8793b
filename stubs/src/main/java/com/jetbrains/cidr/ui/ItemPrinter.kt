// Stand-in for the IDE's ItemPrinter: draws one kind of combo box entry into a renderer.
package com.jetbrains.cidr.ui

import com.intellij.ui.SimpleColoredComponent

/** Where the entry is drawn: in the open list or as the combo box's own value, selected or not. */
data class ItemState(val index: Int, val selected: Boolean, val hasFocus: Boolean)

interface ItemPrinter {
  /** Draws [item] and says true when it is of this printer's kind. */
  fun print(renderer: SimpleColoredComponent, item: Any?, state: ItemState): Boolean
}

/** A printer for entries of type [T]. */
inline fun <reified T> printerFor(crossinline print: (SimpleColoredComponent, T, ItemState) -> Unit): ItemPrinter =
  object : ItemPrinter {
    override fun print(renderer: SimpleColoredComponent, item: Any?, state: ItemState): Boolean {
      if (item !is T) return false
      print(renderer, item, state)
      return true
    }
  }

/** Prints a file by its presentable path. */
open class FileItemPrinter : ItemPrinter {
  override fun print(renderer: SimpleColoredComponent, item: Any?, state: ItemState): Boolean {
    if (item !is java.io.File) return false
    renderer.append(item.getPresentablePath())
    return true
  }
}

/** Prints a custom editable entry by its text. */
object CustomEditableComboItemPrinter : ItemPrinter {
  override fun print(renderer: SimpleColoredComponent, item: Any?, state: ItemState): Boolean {
    if (item !is CustomEditableComboItem) return false
    renderer.append(item.toString())
    return true
  }
}
