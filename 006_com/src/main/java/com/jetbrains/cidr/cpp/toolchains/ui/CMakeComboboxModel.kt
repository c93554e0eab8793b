/*
 * Supplies ordering, titles and tooltips for a CMake combo box bound to one toolset, building on
 * ToolchainComboBoxModel.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.jetbrains.cidr.cpp.toolchains.isToolSetCMake
import com.jetbrains.cidr.cpp.toolchains.toolSetCMakeTitle

import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.ToolsetCMakeItem
import com.jetbrains.cidr.ui.CustomEditableComboItem
import com.jetbrains.cidr.ui.getPresentablePath

import java.io.File

class CMakeComboboxModel(
  val toolSet: CPPToolSet,
) : ToolchainComboBoxModel(compareBy {
  when (it) {
    ToolchainPanel.BUNDLED_CMAKE_ITEM -> 0
    is ToolsetCMakeItem -> 1
    is File -> 2
    is CustomEditableComboItem -> 99
    else -> 20
  }
}) {

  override fun hasCustomTitle(item: Any?): Boolean =
    item is ToolsetCMakeItem

  override val customTitle: String
    get() = toolSet.toolSetCMakeTitle

  override fun isToolsetFile(file: File): Boolean =
    toolSet.isToolSetCMake(file)

  override fun hasToolTipText(item: Any?): Boolean =
    hasCustomTitle(item) || item is File

  // A toolset item gets a path tooltip only when its value is a File; otherwise the result is
  // null.
  override fun getToolTipText(item: Any?): String? =
    when (item) {
      is ToolsetCMakeItem -> (item.value as? File)?.getPresentablePath()
      is File -> item.getPresentablePath()
      else -> null
    }
}
