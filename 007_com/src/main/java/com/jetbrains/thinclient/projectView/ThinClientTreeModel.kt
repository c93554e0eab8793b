package com.jetbrains.thinclient.projectView

import com.intellij.openapi.application.ApplicationManager
import com.intellij.ui.tree.TreeVisitor
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.JTree
import javax.swing.event.TreeModelEvent
import javax.swing.event.TreeModelListener
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath
import com.intellij.openapi.project.Project
import com.intellij.ide.SelectInTarget
import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

/** The tree of a host's pane: a hidden root over the pane's top nodes, each node over its children. */
class ThinClientTreeModel(private val binding: ThinClientProjectViewPaneBinding) : TreeModel {
  private val root = Any()
  private val listeners = mutableListOf<TreeModelListener>()
  private val nodes = HashMap<Int, ThinClientProjectViewNode>()

  private fun node(model: ThinClientProjectViewNodeModel): ThinClientProjectViewNode =
    nodes[model.id]?.takeIf { it.value === model } ?: ThinClientProjectViewNode(binding.project, model, binding.model).also { nodes[model.id] = it }

  private fun children(parent: Any?): List<ThinClientProjectViewNode> = when (parent) {
    root -> binding.model.children(null).map(::node)
    is ThinClientProjectViewNode -> binding.model.children(parent.id).map(::node)
    else -> emptyList()
  }

  override fun getRoot(): Any = root

  override fun getChild(parent: Any?, index: Int): Any = children(parent)[index]

  override fun getChildCount(parent: Any?): Int = children(parent).size

  override fun isLeaf(node: Any?): Boolean = node !== root && getChildCount(node) == 0

  override fun valueForPathChanged(path: TreePath?, newValue: Any?) {
  }

  override fun getIndexOfChild(parent: Any?, child: Any?): Int = children(parent).indexOf(child)

  override fun addTreeModelListener(l: TreeModelListener) {
    listeners += l
  }

  override fun removeTreeModelListener(l: TreeModelListener) {
    listeners -= l
  }

  /** Drops the nodes made so far and tells the tree that all of it changed. */
  fun invalidate() {
    nodes.clear()
    val event = TreeModelEvent(this, TreePath(root))
    listeners.toList().forEach { it.treeStructureChanged(event) }
  }

  /** Tells the tree that the nodes at [paths] changed: their structure below them too when [structure]. */
  fun refresh(paths: List<TreePath>, structure: Boolean) {
    for (path in paths) {
      val event = TreeModelEvent(this, path)
      listeners.toList().forEach { if (structure) it.treeStructureChanged(event) else it.treeNodesChanged(event) }
    }
  }

  /** Runs [action] on the UI thread: at once when called there. */
  fun runOrInvokeLater(action: () -> Unit) {
    val application = ApplicationManager.getApplication()
    if (application.isDispatchThread) action() else application.invokeLater(action)
  }
}

/** Walks towards the node [id] of a pane: into the ancestors of that node only. */
class ThinClientTreeVisitor(private val model: ThinClientProjectViewPaneModel, private val id: Int) : TreeVisitor {
  private val ancestors: Set<Int> = generateSequence(model.nodes[id]?.parentId) { model.nodes[it]?.parentId }.toSet()

  override fun visit(path: TreePath): TreeVisitor.Action {
    val node = path.lastPathComponent as? ThinClientProjectViewNode ?: return TreeVisitor.Action.CONTINUE
    return when (node.id) {
      id -> TreeVisitor.Action.INTERRUPT
      in ancestors -> TreeVisitor.Action.CONTINUE
      else -> TreeVisitor.Action.SKIP_CHILDREN
    }
  }
}

/** The tree of a host's pane. */
class ThinClientProjectViewTree(val project: Project?, model: TreeModel) : JTree(model)

/** Selects a file in a host's pane: the node that holds the file. */
class ThinClientProjectViewSelectInTarget(private val pane: ThinClientProjectViewPane) : SelectInTarget {
  fun selectIn(project: Project?, file: VirtualFile, requestFocus: Boolean): Promise<TreePath> {
    val node = pane.binding.model.nodes.values.firstOrNull { it.file == file }
      ?: return Promises.rejectedPromise(IllegalArgumentException("${file.name} is not in the pane"))
    return pane.select(node.id, requestFocus)
  }
}
