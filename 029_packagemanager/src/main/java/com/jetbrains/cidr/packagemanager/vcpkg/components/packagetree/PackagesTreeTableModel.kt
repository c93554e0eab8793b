/*
 * Adapts a tree of package nodes to a three-column tree table whose root is the main node, reading
 * cell values straight from section and leaf nodes. The secondary constructor builds that root
 * from observable package lists, the upgrade map and the filter text. The model registers the root
 * as its disposable child, so the root's subscriptions end when the model is disposed. Editing and
 * tree binding are no-ops, so the model only ever reads.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree

import com.intellij.openapi.Disposable
import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.openapi.util.Disposer
import com.intellij.ui.treeStructure.treetable.TreeTableModel
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGDescriptionPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGTripletDescriptionPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGVersionWithPort
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes.PackageTableTreeMainNode
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes.PackageTableTreeNode
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes.PackageTableTreeNodeLeaf
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes.PackageTableTreeNodeSource
import javax.swing.JTree
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreeNode

class PackagesTreeTableModel(val treeNode: PackageTableTreeMainNode) :
  DefaultTreeModel(treeNode), TreeTableModel, Disposable.Default {
    /**
     * Wraps the five observables into a new root; the root's constructor takes the full package
     * list first, so argument order differs from this signature.
     */
    constructor(
      installedClassic: ObservableProperty<List<VCPKGTripletDescriptionPackage>>,
      installedManifest: ObservableProperty<List<DisplayableDependencyPackage>>,
      all: ObservableProperty<List<VCPKGDescriptionPackage>>,
      upgradable: ObservableProperty<Map<String, Map<String, Pair<VCPKGVersionWithPort, VCPKGVersionWithPort>>>>,
      filter: ObservableProperty<String>,
    ) : this(PackageTableTreeMainNode(all, installedClassic, installedManifest, upgradable, filter))

    /**
     * Ids of the three sections; the root hands one to each section it builds, and saveSelected
     * looks up saved leaves by these ids.
     */
    companion object {
        const val INSTALLED_CLASSIC_ID = "installed-classic"
        const val INSTALLED_MANIFEST_ID = "installed-manifest"
        const val GLOBAL_ID = "global"
    }

    interface ModelChangedListener {
        fun nodeChanged(e: TreeNode)
    }


    init {
      // Disposing the model disposes the root, which ends its afterChange subscriptions and the
      // section nodes registered under it.
      Disposer.register(this, treeNode)
    }

    override fun getColumnCount(): Int = 3
    override fun getColumnName(column: Int): String? = null
    /**
     * Column 0 reports TreeTableModel so the tree is drawn there, column 1 holds icon containers
     * and column 2 text; any other index throws.
     */
    override fun getColumnClass(column: Int): Class<*> = when (column) {
        0 -> TreeTableModel::class.java
        1 -> PackagesTreeIconContainer::class.java
        2 -> String::class.java
        else -> throw IllegalArgumentException("Illegal number of column")
    }

    /**
     * Sections show only a localized name with their child count in column 0; leaves give their
     * clipboard string in column 0 and the leaf itself in every other column. The root, other
     * nodes and null yield null.
     */
    override fun getValueAt(node: Any?, column: Int): Any? {
        return when (node) {
            is PackageTableTreeNode -> when (node) {
                is PackageTableTreeNodeSource -> when (column) {
                    0 -> PackageManagerBundle.message("vcpkg.toolwindow.table.model.name.with.count", node.childCount)
                    else -> null
                }
                is PackageTableTreeNodeLeaf -> when (column) {
                    0 -> node.clipboardString()
                    else -> node
                }
                else -> null
            }
            else -> null
        }
    }

    override fun isCellEditable(node: Any?, column: Int): Boolean = false

    override fun setValueAt(aValue: Any?, node: Any?, column: Int) {}

    override fun setTree(tree: JTree?) {}


}
