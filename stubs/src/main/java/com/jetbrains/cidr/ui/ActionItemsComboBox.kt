// Stand-in for the IDE's ActionItemsComboBox: an editable combo box with action entries and items the user may edit.
package com.jetbrains.cidr.ui

import com.intellij.openapi.ui.ComboBox
import javax.swing.ComboBoxEditor
import javax.swing.JTextField
import javax.swing.event.PopupMenuEvent
import javax.swing.event.PopupMenuListener

open class ActionItemsComboBox<T>(
  val isItemEditablePredicate: (ActionItemsComboBox<T>.(T) -> Boolean?)?,
  editor: ComboBoxEditor
) : ComboBox<T>() {
  /** The editor as it was given, before any wrapping. */
  val unwrappedComboBoxEditor: ComboBoxEditor = editor

  /** Whether picking an action entry puts the entry selected before back. */
  var restoreLastSelectedItem: Boolean = true

  init {
    setEditor(editor)
    addActionListener {
      val item = selectedItem
      when (item) {
        is ActionComboItem -> item.perform(this)
        is CustomEditableComboItem -> item.onSelected(this)
      }
      updateEditableState(selectedItem, isPopupVisible, false)
    }
    addPopupMenuListener(object : PopupMenuListener {
      override fun popupMenuWillBecomeVisible(e: PopupMenuEvent?) = Unit
      override fun popupMenuWillBecomeInvisible(e: PopupMenuEvent?) = updateEditableState(selectedItem, false, true)
      override fun popupMenuCanceled(e: PopupMenuEvent?) = Unit
    })
  }

  @Suppress("UNCHECKED_CAST")
  fun isItemEditable(item: Any): Boolean = isItemEditablePredicate?.invoke(this, item as T) ?: false

  /** Makes the text field editable or not for [item]. */
  open fun updateEditableState(item: Any?, isPopupVisible: Boolean, isPopupMenuClosing: Boolean) {
    (editor.editorComponent as? JTextField)?.isEditable = item != null && isItemEditable(item)
  }
}
