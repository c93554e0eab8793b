package com.jetbrains.cidr.meson.toolwindow.tree

import java.awt.Component
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeCellRenderer

/**
 * Renders a node of the Meson commands tree: the text and icon of its action, its description as the tooltip, greyed
 * out when the action is disabled.
 */
class MesonCommandsTreeClosure : DefaultTreeCellRenderer() {
  override fun getTreeCellRendererComponent(tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean,
                                            row: Int, hasFocus: Boolean): Component {
    val component = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus)
    val action = (value as? DefaultMutableTreeNode)?.userObject as? MesonCommandsTreeAction ?: return component
    text = action.text
    icon = action.icon
    toolTipText = action.description
    isEnabled = action.isEnabled
    return component
  }
}
