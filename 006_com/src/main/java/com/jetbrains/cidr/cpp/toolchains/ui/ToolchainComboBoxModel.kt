/*
 * A sorted combo model for toolchain entries that treats two items as equal when areEqualFiles
 * matches them or equals holds. Subclasses override the hooks; by default there is no custom
 * title, no file counts as a toolset file, and no item has a tooltip.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.intellij.openapi.util.NlsContexts
import com.jetbrains.cidr.ui.SortedCollectionComboBoxModel
import com.jetbrains.cidr.ui.areEqualFiles
import java.io.File
import java.util.Comparator

open class ToolchainComboBoxModel(comparator: Comparator<Any>) :
  SortedCollectionComboBoxModel<Any>(comparator, { a, b -> areEqualFiles(a, b) || a == b }) {

  open val customTitle: @NlsContexts.Label String
    get() = ""

  open fun hasCustomTitle(item: Any?): Boolean = false

  open fun isToolsetFile(file: File): Boolean = false

  open fun hasToolTipText(item: Any?): Boolean = false

  open fun getToolTipText(item: Any?): @NlsContexts.Tooltip String? = null
}
