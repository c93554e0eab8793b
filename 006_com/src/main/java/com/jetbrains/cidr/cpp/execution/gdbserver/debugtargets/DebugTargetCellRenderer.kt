/*
 * Renders tree nodes of debug targets. A String user object is drawn as plain text and returns
 * before any icon is set. A DebugTargetEditorBase shows its current name, with the broken icon
 * when it reports problems. Anything else gets empty text and the controller icon.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.ui.ColoredTreeCellRenderer
import icons.ClionExecutionIcons
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode

class DebugTargetCellRenderer : ColoredTreeCellRenderer() {


  override fun customizeCellRenderer(tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean) {
    val node = value as? DefaultMutableTreeNode
    val data = node?.userObject
    var hasProblems: Boolean = false
    if (data is String) {
      append(data)
      return
    }
    val text = when (data) {
      is DebugTargetEditorBase -> {
        hasProblems = data.hasProblems
        data.currentName()
      }
      else -> ""
    }

    append(text)
    val icon =
      if (hasProblems) DebugTargetData.debugTargetBrokenIcon
      else ClionExecutionIcons.DebugTargetController

    setIcon(icon)
  }
}
