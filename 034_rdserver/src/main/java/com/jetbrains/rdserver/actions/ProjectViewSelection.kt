package com.jetbrains.rdserver.actions

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.client.ClientProjectSession

/** The nodes selected in a client's project view, as the backend's tree nodes. */
class ProjectViewSelection(private val nodes: List<AbstractTreeNode<*>>) {
  fun getNodes(session: ClientProjectSession): List<AbstractTreeNode<*>> = nodes
}
