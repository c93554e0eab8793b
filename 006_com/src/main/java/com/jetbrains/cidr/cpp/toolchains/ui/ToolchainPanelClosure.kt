/*
 * Document listener that hands the panel to its name-change callback on every text edit.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.intellij.ui.DocumentAdapter

import javax.swing.event.DocumentEvent

class ToolchainPanelClosure(private val panel: ToolchainPanel): DocumentAdapter() {
  override fun textChanged(e: DocumentEvent) {
    panel.nameChangedListener(panel)
  }
}
