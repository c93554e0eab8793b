package com.jetbrains.thinclient.projectView

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

/** One node of a pane as the host describes it: [parentId] is null for the nodes at the top. */
class ThinClientProjectViewNodeModel(
  val id: Int,
  val parentId: Int?,
  val name: String,
  val file: VirtualFile? = null,
)

/**
 * A project view pane the host offers: its name, weight, icon, popup actions and nodes, and the requests the client
 * sends about its nodes (copy, cut, paste into, delete, move by drag-and-drop).
 */
class ThinClientProjectViewPaneModel(
  val id: String,
  val name: String,
  val weight: Int,
  val icon: IconModel?,
  val popupActionGroup: ActionGroup,
  val dndEnabled: Boolean,
) {
  val nodes: ViewableMap<Int, ThinClientProjectViewNodeModel> = ViewableMap()
  val copy: Signal<List<Int>> = Signal()
  val cut: Signal<List<Int>> = Signal()
  val paste: Signal<Int> = Signal()
  val delete: Signal<List<Int>> = Signal()
  val move: Signal<Pair<List<Int>, Int>> = Signal()

  fun children(parentId: Int?): List<ThinClientProjectViewNodeModel> =
    nodes.values.filter { it.parentId == parentId }.sortedBy { it.name }
}

/** A pane of the host bound to a project of this client. */
class ThinClientProjectViewPaneBinding(val project: Project, val model: ThinClientProjectViewPaneModel)
