/*
 * Browse listener for local file selection that writes the chosen path into the text field and
 * then passes it as a File to an optional callback, so the panel can update its combo model.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.intellij.ide.util.BrowseFilesListener
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.util.NlsContexts
import java.io.File
import javax.swing.JTextField

class ToolchainPanelGetActionListenerClosure4(textField: JTextField,
                                              private val callback: ((File) -> Unit)?,
                                              descriptor: FileChooserDescriptor)
  : BrowseFilesListener(textField, descriptor)
{
  override fun doSetText(@NlsContexts.DialogMessage path: String) {
    // The text is set first, so the callback sees the field already updated.
    super.doSetText(path)
    callback?.invoke(File(path))
  }
}
