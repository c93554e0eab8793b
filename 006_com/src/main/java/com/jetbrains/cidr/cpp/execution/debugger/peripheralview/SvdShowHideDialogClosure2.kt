/*
 * Draws checkbox tree rows by letting the base checkbox renderer run first and then appending the
 * text of the node's user object.
 */
package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import com.intellij.ui.CheckboxTree
import com.intellij.ui.CheckedTreeNode

import javax.swing.JTree

/// This is the renderer for the peripheral/register tree.
class SvdShowHideDialogClosure2 : CheckboxTree.CheckboxTreeCellRenderer() {
    override fun customizeRenderer(
        tree: JTree?,
        value: Any,
        selected: Boolean,
        expanded: Boolean,
        leaf: Boolean,
        row: Int,
        hasFocus: Boolean
    ) {
        super.customizeRenderer(tree, value, selected, expanded, leaf, row, hasFocus)
        textRenderer.append(nodeText(value))
    }

    fun nodeText(value: Any): String {
        // The cast throws ClassCastException for any row value that is not a CheckedTreeNode, so
        // this tree must hold only those nodes.
        val node = value as CheckedTreeNode
        val userObj = node.userObject
        return userObj.toString()
    }
}
