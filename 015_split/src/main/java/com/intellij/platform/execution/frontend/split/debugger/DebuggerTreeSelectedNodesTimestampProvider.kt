/*
 * Describes the debugger tree's selected nodes as a timestamp model: each selected node becomes
 * the list of node names along its tree path, from just below the root down to the node itself.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl
import com.jetbrains.rd.ide.model.ActionTimestampModel
import com.jetbrains.rd.ide.model.DebuggerTreeSelectedNodesTimestampModel
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider

class DebuggerTreeSelectedNodesTimestampProvider : ActionTimestampModelProvider {
  override fun createTimestampModel(actionId: String, dataContext: DataContext): ActionTimestampModel? {
    val selectedNodes = XDebuggerTree.SELECTED_NODES.getData(dataContext) ?: return null
    // Each selected node and each node on its path is cast to XValueNodeImpl without a check, so
    // any other node type throws ClassCastException.
    val selectedNodesPaths = selectedNodes.map { node ->
      node as XValueNodeImpl

      val tree = node.path
      val path = tree.path
      // The first path element is the root, which is skipped
      path.drop(1).map { nd ->
        nd as XValueNodeImpl
        // A node with no name adds an empty string, so each list keeps one entry per level; for
        // example, the path root, a, b gives [a, b].
        nd.name ?: ""
      }
    }
    return DebuggerTreeSelectedNodesTimestampModel(selectedNodesPaths)
  }
}
