/*
 * Renders the name column of the vcpkg package tree table. Each call builds a fresh
 * SimpleColoredComponent and picks background and foreground colors from the selection state and
 * the owning table's focus. It then lets source and leaf nodes write their own name fragments with
 * those colors. Values that are not package nodes get an empty, uncolored component.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes.renderers

import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.treeStructure.treetable.TreeTableTree
import com.intellij.util.ui.UIUtil
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes.PackageTableTreeNode
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes.PackageTableTreeNodeLeaf
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes.PackageTableTreeNodeSource
import java.awt.Component
import javax.swing.JTree
import org.jdesktop.swingx.renderer.DefaultTreeRenderer

class PackageTableTreeNameRenderer : DefaultTreeRenderer() {
    override fun getTreeCellRendererComponent(
            tree: JTree?,
            value: Any?,
            selected: Boolean,
            expanded: Boolean,
            leaf: Boolean,
            row: Int,
            hasFocus: Boolean
    ): Component {
        // A new component is built on every call, so no styling or text from an earlier row can
        // leak into this one.
        val simpleComponent = SimpleColoredComponent()

        if (value !is PackageTableTreeNode) return simpleComponent

        // Focus is read from the enclosing tree table, not the tree, so the tree must be a
        // TreeTableTree or the cast throws.
        val focus = (tree as TreeTableTree).treeTable.hasFocus()
        val background = UIUtil.getTreeBackground(selected, focus)
        UIUtil.changeBackGround(simpleComponent, background)
        // Selected rows use the focus-dependent selection color, and all other rows use the normal
        // tree text color.
        val foreground = if (selected) UIUtil.getTreeSelectionForeground(focus) else UIUtil.getTreeForeground()

        // Each node kind appends its own text and receives both colors explicitly, so it can style
        // fragments against the row's background.
        if (value is PackageTableTreeNodeSource) value.name(simpleComponent, foreground, background)
        if (value is PackageTableTreeNodeLeaf) value.name(simpleComponent, foreground, background)

        // This sets the component's default text color, which applies to any text a node appended
        // without its own color.
        simpleComponent.foreground = foreground
        return simpleComponent
    }
}
