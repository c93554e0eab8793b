/*
 * Combo box entry pairing a tool set with a value, displayed by the tool set's GDB title.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.jetbrains.cidr.ui.BaseComboItem

internal class ToolsetGDBItem(val toolset: CPPToolSet, value: Any?) : BaseComboItem(value) {
  override fun toString(): String = toolset.toolSetGdbTitle
}
