// Stand-in for the host platform's AlignX: how a cell takes the width of its row.
package com.intellij.ui.dsl.builder

sealed interface AlignX : Align {
  data object FILL : AlignX
  data object CENTER : AlignX
  data object LEFT : AlignX
  data object RIGHT : AlignX
}
