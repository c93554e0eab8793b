/*
 * Combo box editor whose text field has a browse button. A click asks actionListenerSupplier for a
 * listener, passing the field, the current title and the current callback, and fires it at once.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.components.fields.ExtendableTextField
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import java.io.File
import javax.swing.JTextField
import javax.swing.plaf.basic.BasicComboBoxEditor

/**
 * Reusable text editor with a browse button as extension on the side.
 */
class EditorWithBrowseExtension(val titleSupplier: () -> String,
                                private val parent: Disposable,
                                private val actionListenerSupplier: (JTextField, String, ((File) -> Unit)?) -> ActionListener) : BasicComboBoxEditor() {
  // callback handed to the action listener when browsing
  var actionListenerCallback: ((File) -> Unit)? = null

  /**
   * Wraps a fixed title in a supplier, so both constructors behave the same way.
   */
  constructor(@NlsContexts.DialogTitle title: String, parent: Disposable,
              actionListenerSupplier: (JTextField, String, ((File) -> Unit)?) -> ActionListener) :
    this({ title }, parent, actionListenerSupplier)

  override fun createEditorComponent(): JTextField {
    val ecbEditor = ExtendableTextField()
    // Title and callback are read on each click, so changing actionListenerCallback after the
    // editor is created still takes effect.
    ecbEditor.addBrowseExtension(Runnable {
      actionListenerSupplier(ecbEditor, titleSupplier.invoke(), actionListenerCallback)
        .actionPerformed(ActionEvent(ecbEditor, ActionEvent.ACTION_PERFORMED, "action"))
    }, parent)
    // Clearing the border lets the field sit inside the combo box without a frame of its own.
    ecbEditor.border = null
    return ecbEditor
  }
}
