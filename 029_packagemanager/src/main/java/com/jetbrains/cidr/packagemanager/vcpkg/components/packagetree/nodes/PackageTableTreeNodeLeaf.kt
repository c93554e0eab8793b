/*
 * Defines what a package row supplies: an id, colored name and version text, a copy string, and an
 * optional component update hook that does nothing by default.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes

import com.intellij.ui.SimpleColoredComponent
import java.awt.Color
import javax.swing.JComponent

abstract class PackageTableTreeNodeLeaf: PackageTableTreeNode() {
  abstract fun id(): String
  abstract fun name(component: SimpleColoredComponent, foreground: Color, background: Color)
  abstract fun version(component: SimpleColoredComponent, foreground: Color, background: Color)
  abstract fun clipboardString(): String
  open fun update(component: JComponent) {}

}
