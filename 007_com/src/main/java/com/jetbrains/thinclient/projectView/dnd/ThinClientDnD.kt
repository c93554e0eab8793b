package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDSource
import com.intellij.ide.dnd.DnDTarget
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import com.intellij.util.ui.tree.TreeUtil
import java.awt.Point

/** Drags the selected nodes of a host's pane. */
class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDSource {
  private fun selectedIds(): List<Int> =
    pane.getSelectedNodes(ThinClientProjectViewNode::class.java).mapNotNull { it.id }

  override fun canStartDragging(action: Any?, dragOrigin: Point): Boolean = selectedIds().isNotEmpty()

  override fun startDragging(action: Any?, dragOrigin: Point): Any = selectedIds()
}

/** Drops dragged nodes of a host's pane on the node under the point: the host is asked to move them there. */
class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) : DnDTarget {
  override fun drop(attachedObject: Any?, point: Point) {
    val ids = (attachedObject as? List<*>)?.filterIsInstance<Int>()?.takeIf { it.isNotEmpty() } ?: return
    val tree = pane.tree ?: return
    val path = tree.getClosestPathForLocation(point.x, point.y) ?: return
    val target = TreeUtil.getLastUserObject(ThinClientProjectViewNode::class.java, path)?.id ?: return
    if (target !in ids) pane.binding.model.move.fire(ids to target)
  }
}
