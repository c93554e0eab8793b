/*
 * Mutable holder that pairs a toolset with its selected item and, once set, a checked version.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CheckedVersion

internal class MyState<ItemT>(var toolSet: CPPToolSet, var selectedItem: ItemT) {
  var checkedVersion: CheckedVersion? = null
}
