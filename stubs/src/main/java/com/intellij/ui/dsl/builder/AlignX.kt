// Stand-in for the host platform's AlignX: how a cell takes the width of its row.
package com.intellij.ui.dsl.builder

sealed interface AlignX {
  data object FILL : AlignX
}
