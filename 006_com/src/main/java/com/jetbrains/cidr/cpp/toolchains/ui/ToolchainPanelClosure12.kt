/*
 * Supplies the debugger file chooser title, fetched from the panel on each call.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

class ToolchainPanelClosure12(private val panel: ToolchainPanel) : () -> String {
  override fun invoke(): String {
    return panel.debuggerFileChooserTitle()
  }
}
