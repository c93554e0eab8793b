/*
 * On every edit of the text field, passes the version checker and callback to the panel's
 * addVersionCheckerDoUpdate. The call runs inside a scope tied to the field being shown.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.intellij.ui.DocumentAdapter
import com.intellij.util.ui.showingScope

import java.util.concurrent.CancellationException

import javax.swing.JTextField
import javax.swing.event.DocumentEvent

internal class ToolchainPanelAddVersionCheckerClosure3(
    private val field: JTextField,
    private val checker: VersionCheckerAdapter<*>,
    private val panel: ToolchainPanel,
    private val onTextChange: () -> Unit,
) : DocumentAdapter() {
  override fun textChanged(e: DocumentEvent) {
    field.showingScope("field update ${checker.name}") {
      panel.addVersionCheckerDoUpdate(checker, onTextChange)
      // Ends the block by cancellation instead of a normal return.
      throw CancellationException()
    }
  }
}
