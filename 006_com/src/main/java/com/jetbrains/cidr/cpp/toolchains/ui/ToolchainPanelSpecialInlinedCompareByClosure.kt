/*
 * Orders toolset items so the bundled MinGW marker sorts before every other item; all other items
 * compare equal.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import java.util.Comparator

class ToolchainPanelSpecialInlinedCompareByClosure<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int {
    val aa = if (a == ToolchainPanel.BUNDLED_MINGW_ITEM) 0 else 99
    val bb = if (b == ToolchainPanel.BUNDLED_MINGW_ITEM) 0 else 99
    return aa.compareTo(bb)
  }
}
