/*
 * Abstract group node above package leaves: it renders its own label, keeps a list of selected
 * leaves, and hands back matching leaves when asked.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes

import com.intellij.ui.SimpleColoredComponent
import java.awt.Color

abstract class PackageTableTreeNodeSource : PackageTableTreeNode() {
  abstract val name: String
  abstract val id: Any?

  abstract fun name(component: SimpleColoredComponent, foreground: Color, background: Color)
  abstract fun saveSelected(pkgs: List<PackageTableTreeNodeLeaf>)
  abstract fun restoreSelected(): List<PackageTableTreeNodeLeaf>
}
