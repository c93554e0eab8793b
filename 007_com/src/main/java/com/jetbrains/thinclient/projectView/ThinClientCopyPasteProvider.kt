package com.jetbrains.thinclient.projectView

import com.intellij.ide.CopyProvider
import com.intellij.ide.CutProvider
import com.intellij.ide.DeleteProvider
import com.intellij.ide.PasteProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode

/**
 * Copy, cut, paste and delete of the nodes of a host's pane: the requests go to the pane's model, for the host.
 * [cutMarker] holds the nodes cut and not pasted yet.
 */
object ThinClientCopyPasteProvider : CopyProvider, CutProvider, PasteProvider, DeleteProvider {
  val cutMarker: MutableSet<ThinClientProjectViewNode> = LinkedHashSet()

  private fun selected(dataContext: DataContext): List<ThinClientProjectViewNode> =
    (dataContext.getData(PlatformCoreDataKeys.SELECTED_ITEMS) ?: emptyArray()).filterIsInstance<ThinClientProjectViewNode>()

  private fun paneOf(dataContext: DataContext): ThinClientProjectViewPaneModel? = selected(dataContext).firstOrNull()?.pane

  private fun ids(nodes: List<ThinClientProjectViewNode>): List<Int> = nodes.mapNotNull { it.id }

  override fun isCopyEnabled(dataContext: DataContext): Boolean = selected(dataContext).isNotEmpty()

  override fun performCopy(dataContext: DataContext) {
    cutMarker.clear()
    paneOf(dataContext)?.copy?.fire(ids(selected(dataContext)))
  }

  override fun isCutEnabled(dataContext: DataContext): Boolean = selected(dataContext).isNotEmpty()

  override fun performCut(dataContext: DataContext) {
    val nodes = selected(dataContext)
    cutMarker.clear()
    cutMarker += nodes
    paneOf(dataContext)?.cut?.fire(ids(nodes))
  }

  override fun isPasteEnabled(dataContext: DataContext): Boolean = selected(dataContext).size == 1

  override fun performPaste(dataContext: DataContext) {
    val target = selected(dataContext).singleOrNull()?.id ?: return
    paneOf(dataContext)?.paste?.fire(target)
    cutMarker.clear()
  }

  override fun canDeleteElement(dataContext: DataContext): Boolean = selected(dataContext).isNotEmpty()

  override fun deleteElement(dataContext: DataContext) {
    paneOf(dataContext)?.delete?.fire(ids(selected(dataContext)))
  }
}
