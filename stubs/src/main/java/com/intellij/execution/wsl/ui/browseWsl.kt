// Stand-in for the host platform's WSL path browser: WSL can't run here, so it has nothing to browse.
@file:JvmName("BrowseWslPathKt")
package com.intellij.execution.wsl.ui

import com.intellij.execution.wsl.WSLDistribution
import com.intellij.ui.TextAccessor
import javax.swing.JComponent

fun browseWslPath(accessor: TextAccessor, distribution: WSLDistribution, parent: JComponent) {
  println("[host] browse WSL ${distribution} (not available)")
}
