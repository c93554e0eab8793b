/*
 * Shared Swing mutable tree node base for the package tree's nodes.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes

import javax.swing.tree.DefaultMutableTreeNode

abstract class PackageTableTreeNode : DefaultMutableTreeNode()
