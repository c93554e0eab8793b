/*
 * On each text edit, runs the action listeners of the CMake and debugger combo boxes with a null
 * event.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.intellij.ui.DocumentAdapter

import javax.swing.event.DocumentEvent

class ToolchainPanelClosure17(private val panel: ToolchainPanel): DocumentAdapter() {
  override fun textChanged(e: DocumentEvent) {
    panel.myCMake.actionListeners.map { it.actionPerformed(null) }
    panel.myDebugger.actionListeners.map { it.actionPerformed(null) }
  }
}
