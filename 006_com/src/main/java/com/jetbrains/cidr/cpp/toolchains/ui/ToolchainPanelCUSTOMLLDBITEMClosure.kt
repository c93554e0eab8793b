/*
 * A custom LLDB combo box entry that, once selected, replaces the selection with a custom LLDB
 * path built from the system LLDB the panel detected, if there is one.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.jetbrains.cidr.cpp.toolchains.CPPDebugger
import com.jetbrains.cidr.cpp.toolchains.CustomEditableToolchainItem

import javax.swing.JComboBox

class ToolchainPanelCUSTOMLLDBITEMClosure(private val panel: ToolchainPanel, superCallParam: String) : CustomEditableToolchainItem(superCallParam) {
  override fun onSelected(comboBox: JComboBox<*>) {
    super.onSelected(comboBox)
    panel.myDetectedSystemLldb.get()?.let { lldb ->
      comboBox.setSelectedItem(CustomDebuggerPath(CPPDebugger.Kind.CUSTOM_LLDB, lldb.toString()))
    }
  }
}
