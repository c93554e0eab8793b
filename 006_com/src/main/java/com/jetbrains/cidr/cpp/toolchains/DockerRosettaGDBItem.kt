/*
 * Combo item labelled "Rosetta GDB", carrying the toolset it belongs to.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.jetbrains.cidr.ui.BaseComboItem

class DockerRosettaGDBItem(val toolset: CPPToolSet) : BaseComboItem(null) {
  override fun toString(): String {
    return "Rosetta GDB"
  }

}
