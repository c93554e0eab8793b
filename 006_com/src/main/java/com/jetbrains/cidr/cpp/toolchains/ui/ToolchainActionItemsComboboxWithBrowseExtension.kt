/*
 * A toolchain combo box of action items whose editor can carry a browse button, with separators
 * that group the list and tooltips taken from the model. The model supplies the custom title,
 * decides which files belong to the toolset, and gives tooltip text; the renderer and the action
 * listener consult it on each paint and selection. updateEditableState decides whether the
 * editor's text field accepts typing for the current item. setActionListenerCallback reaches the
 * browse editor only when one was built, which happens only when hideExtension is false.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.ui.FixedComboBoxEditor
import com.intellij.openapi.util.NlsContexts
import com.jetbrains.cidr.cpp.toolchains.ToolsetGDBItem
import com.jetbrains.cidr.cpp.toolchains.TooltipUpdaterDocumentAdapter
import com.jetbrains.cidr.ui.ActionComboItem
import com.jetbrains.cidr.ui.ActionItemsComboBox
import com.jetbrains.cidr.ui.BaseListRenderer
import com.jetbrains.cidr.ui.CustomEditableComboItem
import com.jetbrains.cidr.ui.CustomEditableComboItemPrinter
import com.jetbrains.cidr.ui.FileItemPrinter
import com.jetbrains.cidr.ui.ItemPrinter
import com.jetbrains.cidr.ui.printerFor
import java.awt.event.ActionListener
import java.io.File
import javax.swing.JTextField
import javax.swing.JList

class ToolchainActionItemsComboboxWithBrowseExtension(
  model: ToolchainComboBoxModel,
  isItemEditablePredicate: (ActionItemsComboBox<Any>.(Any) -> Boolean?)? = null,
  browseTitleSupplier: () -> @NlsContexts.DialogTitle String,
  parent: Disposable,
  actionListenerSupplier: (JTextField, @NlsContexts.DialogTitle String, ((File) -> Unit)?) -> ActionListener,
  hideExtension: Boolean = false
) : ActionItemsComboBox<Any>(
  isItemEditablePredicate,
  if (hideExtension) FixedComboBoxEditor()
  else EditorWithBrowseExtension(browseTitleSupplier, parent, actionListenerSupplier)
) {

  fun setActionListenerCallback(actionListenerCallback: (File) -> Unit) {
    (unwrappedComboBoxEditor as? EditorWithBrowseExtension)?.actionListenerCallback = actionListenerCallback
  }

  override fun updateEditableState(item: Any?, isPopupVisible: Boolean, isPopupMenuClosing: Boolean) {
    // Action entries and an open popup leave the editing state as it is.
    if (item is ActionComboItem || isPopupVisible) return
    // A null item is editable only when an editability predicate is set
    val canPredicate = isItemEditablePredicate != null
    // For a non-null item, isItemEditable decides.
    val predicate = if (item == null) canPredicate else isItemEditable(item)
    (editor.editorComponent as? JTextField)?.apply {
      isEditable = predicate
      // The caret shows only while the popup menu closes onto an item that can be edited.
      caret.isVisible = isPopupMenuClosing && predicate
    }
  }

  init {
    this.model = model
    // the setter, not JComboBox's protected field of the same name: the UI must add the editor
    setEditable(true)

    // Every toolset GDB item is drawn with the model's single custom title rather than its own
    // value.
    val toolsetItemPrinter: ItemPrinter = printerFor<ToolsetGDBItem> { componentRenderer, item, itemState ->
      componentRenderer.append(model.customTitle)
    }
    renderer = object : BaseListRenderer(CustomEditableComboItemPrinter, toolsetItemPrinter, FileItemPrinter()) {
      override fun getSeparatorAbove(list: JList<*>, value: Any?, index: Int): String? {
        // The first row never gets a separator.
        if (index == 0) return null

        val previousValue = list.model.getElementAt(index - 1)

        // A separator marks where a group starts: the first custom editable item after other
        // kinds, the first non-toolset file after a non-file or toolset file, and the first custom
        // debugger path after other kinds. For example, a toolset file followed by another file
        // that is not part of the toolset puts a separator above the second. In all other cases
        // the base renderer decides.
        return when {
          value is CustomEditableComboItem && previousValue !is CustomEditableComboItem -> {
            ""
          }
          value is File && !model.isToolsetFile(value) && (previousValue !is File || model.isToolsetFile(previousValue)) -> {
            ""
          }
          value is CustomDebuggerPath && previousValue !is CustomDebuggerPath -> {
            ""
          }
          else -> super.getSeparatorAbove(list, value, index)
        }
      }
    }

    (editor.editorComponent as? JTextField)?.let { textField ->
      textField.document.addDocumentListener(TooltipUpdaterDocumentAdapter(this) { getSelectedComboBoxPathValue(it) })
    }

    // On each action the tooltip is refreshed from the model, or cleared when the model reports
    // none for the selection.
    addActionListener {
      toolTipText = if (model.hasToolTipText(selectedItem)) model.getToolTipText(selectedItem) else null
    }
  }
}
