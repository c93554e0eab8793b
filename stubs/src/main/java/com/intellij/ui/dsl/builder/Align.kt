// Stand-in for the host platform's UI DSL Align: how a cell takes the room of its row, across and down.
package com.intellij.ui.dsl.builder

sealed interface Align {
  companion object {
    val FILL: Align = AlignX.FILL
    val CENTER: Align = AlignX.CENTER
  }
}
