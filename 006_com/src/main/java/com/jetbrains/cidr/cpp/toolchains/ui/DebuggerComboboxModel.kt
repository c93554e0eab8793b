/*
 * Orders the debugger combo box items and supplies titles and tooltips for toolset GDB entries and
 * file paths. The comparator maps each item to a section number. When showLLDBFirst is true,
 * bundled LLDB gets 0, bundled GDB 10, a toolset GDB 11, Files and custom paths 20, and the
 * editable item 99, so it always comes last. Otherwise GDB gets 0 and LLDB 10.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.jetbrains.cidr.cpp.toolchains.isToolSetGdb
import com.jetbrains.cidr.cpp.toolchains.showLLDBFirst
import com.jetbrains.cidr.cpp.toolchains.toolSetGdbTitle

import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsPanel
import com.jetbrains.cidr.cpp.toolchains.ToolsetGDBItem
import com.jetbrains.cidr.ui.CustomEditableComboItem
import com.jetbrains.cidr.ui.getPresentablePath
import java.io.File

class DebuggerComboboxModel(private val toolSet: CPPToolSet) : ToolchainComboBoxModel(compareBy<Any>(
  // Items are ordered by section: bundled debuggers, toolset debuggers, custom paths, the editable item last.
  {
    /**
     * A toolset GDB adds 1 to the GDB section, so it sorts right after the bundled GDB in either
     * order.
     */
    val gdbSection = if (showLLDBFirst(CPPToolchainsPanel.osType)) 10 else 0
    val lldbSection = if (showLLDBFirst(CPPToolchainsPanel.osType)) 0 else 10
    val customSection = 20
    when (it) {
      ToolchainPanel.BUNDLED_GDB_ITEM -> gdbSection
      ToolchainPanel.BUNDLED_LLDB_ITEM -> lldbSection
      is ToolsetGDBItem -> gdbSection + 1
      is File -> customSection
      is CustomDebuggerPath -> customSection
      is CustomEditableComboItem -> 99
      else -> customSection
    }
  }
)) {

  // Only toolset GDB items use customTitle, which comes from the tool set.
  override fun hasCustomTitle(item: Any?): Boolean {
    return item is ToolsetGDBItem
  }

  override fun hasToolTipText(item: Any?): Boolean =
    item is ToolsetGDBItem || item is File

  // The path comes from a File item, or from a ToolsetGDBItem whose value is a File; anything else
  // gives null.
  override fun getToolTipText(item: Any?): String? =
    (item as? File ?: (item as? ToolsetGDBItem)?.value as? File)?.getPresentablePath()

  override val customTitle: String get() = toolSet.toolSetGdbTitle

  // Whether a file is the tool set's own GDB is decided by the tool set.
  override fun isToolsetFile(file: File): Boolean = toolSet.isToolSetGdb(file)
}
