/*
 * A plain editable combo box for a toolchain path, whose editor has a browse button unless
 * hideExtenstion asks for a fixed editor. A document listener on the editor's text field updates
 * the tooltip as the user types, reading the value through getSelectedComboBoxPathValue.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.FixedComboBoxEditor
import com.intellij.openapi.util.NlsContexts
import com.jetbrains.cidr.cpp.toolchains.TooltipUpdaterDocumentAdapter
import java.awt.event.ActionListener
import java.io.File
import javax.swing.JTextField

class ToolchainComboBoxWithBrowseAction(
  browseTitle: @NlsContexts.DialogTitle String,
  parent: Disposable,
  hideExtenstion: Boolean,
  actionListenerSupplier: (JTextField, @NlsContexts.DialogTitle String, ((File) -> Unit)?) -> ActionListener
) : ComboBox<Any>() {
  init {
    // the setters, not JComboBox's protected fields of the same names: the UI must see the editor
    setEditable(true)
    setEditor(if (hideExtenstion) FixedComboBoxEditor()
    else EditorWithBrowseExtension(browseTitle, parent, actionListenerSupplier))
    // A prototype of ten spaces sets the box's preferred width, whatever the lengths of its items.
    @Suppress("SpellCheckingInspection")
    prototypeDisplayValue = " ".repeat(10)

    (editor.editorComponent as? JTextField)?.let { textField ->
      textField.document.addDocumentListener(TooltipUpdaterDocumentAdapter(this) { getSelectedComboBoxPathValue(it) })
    }
  }
}
