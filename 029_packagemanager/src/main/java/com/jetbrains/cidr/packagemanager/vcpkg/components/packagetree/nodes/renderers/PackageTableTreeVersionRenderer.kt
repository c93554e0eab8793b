/*
 * Renders the version column of the package table as a SimpleColoredComponent. Colors are picked
 * from the selection state and table focus, as in the tree name column. Plain strings are shown as
 * they are, and leaf nodes write their own version text.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes.renderers

import com.intellij.ui.SimpleColoredComponent
import com.intellij.util.ui.UIUtil
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes.PackageTableTreeNodeLeaf
import java.awt.Component
import javax.swing.JTable
import javax.swing.table.DefaultTableCellRenderer

class PackageTableTreeVersionRenderer : DefaultTableCellRenderer() {
    override fun getTableCellRendererComponent(
            table: JTable?,
            value: Any?,
            isSelected: Boolean,
            hasFocus: Boolean,
            row: Int,
            column: Int
    ): Component {
        val simpleComponent = SimpleColoredComponent()

        // A null table counts as unfocused, so selected rows get the unfocused selection colors.
        val focus = (table?.hasFocus() ?: false)
        val background = UIUtil.getTreeBackground(isSelected, focus)
        UIUtil.changeBackGround(simpleComponent, background)
        val foreground = if (isSelected) UIUtil.getTreeSelectionForeground(focus) else UIUtil.getTreeForeground()

        // Any value that is neither a String nor a leaf produces an empty cell that has only the
        // background color.
        if (value is String) simpleComponent.append(value)
        if (value is PackageTableTreeNodeLeaf) value.version(simpleComponent, foreground, background)

        simpleComponent.foreground = foreground
        return simpleComponent
    }
}
