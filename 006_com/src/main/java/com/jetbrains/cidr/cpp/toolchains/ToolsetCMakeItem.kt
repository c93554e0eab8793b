/*
 * Combo box entry pairing a tool set with a value, displayed by the tool set's CMake title.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.jetbrains.cidr.ui.BaseComboItem

internal class ToolsetCMakeItem(val toolset: CPPToolSet, value: Any?) : BaseComboItem(value) {
  override fun toString(): String = toolset.toolSetCMakeTitle
}
