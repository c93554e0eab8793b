/*
 * Shows package source groups as expandable rows of a Swing tree-table, with package leaves
 * beneath them and extra columns for update status and version. The constructor sets up renderers,
 * row height, speed search, listeners and keyboard actions. Each selection change is saved into
 * the model's root node and, when leaves are involved, sorted by source id into a SelectData
 * pushed to the listener. Expanded paths are saved on every expand or collapse, so restoreState
 * can reapply expansion and selection after the root's children are rebuilt.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.ui.CommonActionsPanel
import com.intellij.ui.TreeSpeedSearch
import com.intellij.ui.tree.TreeVisitor
import com.intellij.ui.tree.ui.DefaultTreeUI
import com.intellij.ui.treeStructure.treetable.TreeTable
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGTripletDescriptionPackage
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes.PackageTableTreeNode
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes.PackageTableTreeNodeLeaf
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes.PackageTableTreeNodeLeafPackage
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes.PackageTableTreeNodeLeafTripletInstalled
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes.PackageTableTreeNodeSource
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes.renderers.PackageTableTreeNameRenderer
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes.renderers.PackageTableTreeUpdateRenderer
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes.renderers.PackageTableTreeVersionRenderer
import javax.swing.ListSelectionModel
import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeExpansionListener
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath

internal class PackagesTreeTable(
  val query: AtomicProperty<String>,
  val model: PackagesTreeTableModel,
  val listener: PackageTreeSelectable
) : TreeTable(model) {

  /**
   * Paths expanded at the last save; restoreState swaps in the paths it could match in the current
   * model.
   */
  private var expandedTreeState = listOf<TreePath>()
  private var selectionState = listOf<TreePath>()

  init {
    selectionModel.selectionMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION

    val nameTreeCellRendered = PackageTableTreeNameRenderer()
    isRootVisible = false
    setTreeCellRenderer(nameTreeCellRendered)
    tree.putClientProperty(DefaultTreeUI.LARGE_MODEL_ALLOWED, true)
    // Renders a sample string once to measure row height, so the table rows and the tree rows
    // share the same height and stay aligned.
    val rowTextSize = nameTreeCellRendered.getTreeCellRendererComponent(
      tree,
      "abra",
      true,
      true,
      false,
      0,
      true
    ).preferredSize.height
    rowHeight = rowTextSize
    tree.rowHeight = rowTextSize
    tree.isLargeModel = true
    // Speed search matches only leaf ids; source rows yield null and are skipped.
    TreeSpeedSearch.installOn(tree, true) {
      val last = it.lastPathComponent
      (last as? PackageTableTreeNodeLeaf)?.id()
    }

    // Column 1 holds only the narrow update indicator, so its width is capped.
    columnModel.getColumn(1).maxWidth = 22
    columnModel.getColumn(1).cellRenderer = PackageTableTreeUpdateRenderer()
    columnModel.getColumn(2).cellRenderer = PackageTableTreeVersionRenderer()
    tree.addTreeSelectionListener { event ->
      saveSelectionState(event.paths)
      // Reads the full current selection, not just the changed paths, so SelectData always
      // reflects everything selected.
      val selectedLeaves = tree.selectionPaths.orEmpty().filter { it.lastPathComponent is PackageTableTreeNodeLeaf }
      // Also notifies when the event touched a leaf even if no leaf remains selected; for example,
      // deselecting the last leaf sends empty lists so the listener clears its data.
      if (selectedLeaves.isNotEmpty() || event.paths.any { it.lastPathComponent is PackageTableTreeNodeLeaf }) {
        notifyPackagesChange(selectedLeaves)
      }
    }
    tree.addTreeExpansionListener(object : TreeExpansionListener {
      override fun treeExpanded(event: TreeExpansionEvent) {
        saveExpandState()
      }

      override fun treeCollapsed(event: TreeExpansionEvent) {
        saveExpandState()
      }
    })

    // remove
    object : AnAction() {
      init {
        // The standard Remove shortcut, bound to this component, runs Remove on the selection.
        registerCustomShortcutSet(CommonActionsPanel.getCommonShortcut(CommonActionsPanel.Buttons.REMOVE), this@PackagesTreeTable)
      }

      override fun actionPerformed(e: AnActionEvent) {
        listener.actionOnSelected(PackageTreeSelectable.Action.Remove)
      }
    }

    // install
    object : AnAction() {
      init {
        // Enter runs Install on the current selection.
        registerCustomShortcutSet(CommonShortcuts.ENTER, this@PackagesTreeTable)
      }

      override fun actionPerformed(e: AnActionEvent) {
        listener.actionOnSelected(PackageTreeSelectable.Action.Install)
      }
    }

    tree.isShowsRootHandles = true
    // Each change to the search query expands the whole tree so matches under collapsed sources
    // become visible.
    query.afterChange { TreeUtil.expandAll(tree) }
  }


  fun restoreState() {
    // Only paths ending at a source node are restored. They are rebuilt from the current root
    // children by matching id, because the old node objects may no longer be in the model.
    expandedTreeState.mapNotNull {
      val lastRoot = it.lastPathComponent as? PackageTableTreeNodeSource
        ?: return@mapNotNull null
      val lastId = lastRoot.id
      val foundSource = model.treeNode.children().toList().firstOrNull {
        it as PackageTableTreeNodeSource
        it.id == lastId
      } ?: return@mapNotNull null
      TreePath(
        arrayOf(model.treeNode, foundSource)
      )
    }.let {
      TreeUtil.restoreExpandedPaths(tree, it)
      expandedTreeState = it
    }

    // Selection comes back from what saveSelectionState stored in the root node, not from
    // selectionState.
    val changes = model.treeNode.restoreSelected().map {
      val nodeCast = it as PackageTableTreeNodeLeaf
      TreeUtil.getPath(model.treeNode, nodeCast)
    }
    TreeUtil.selectPaths(tree, changes)
  }

  fun saveExpandState() {
    // getExpandedDescendants can return null, for example when the root is collapsed, and that
    // yields an empty list.
    expandedTreeState =
      tree.getExpandedDescendants(TreePath((model.root as DefaultMutableTreeNode).path))?.toList().orEmpty()
  }

  private fun saveSelectionState(pathsOrNull: Array<TreePath?>?) {
    val paths = pathsOrNull ?: tree.selectionPaths

    selectionState = paths?.filterNotNull().orEmpty()
    // Builds a map from source id to selected leaves. After the first node is dropped, each path
    // starts with its source and has its leaf at index 1. For example, leaves A and B under
    // "global" give "global" -> [A, B].
    val state = tree.selectionPaths?.let { selected ->
      selected.map {
        it.path.filterIsInstance<PackageTableTreeNode>().drop(1)
      }.groupBy {
        it.first()
      }.mapNotNull { node ->
        (node.key as? PackageTableTreeNodeSource)?.id?.let { id ->
          id to node.value.mapNotNull {
            it.getOrNull(1) as PackageTableTreeNodeLeaf?
          }
        }
      }.toMap()
    }
    state?.let { model.treeNode.saveSelected(it) }
  }

  /**
   * Only these two leaf kinds carry a package; any other leaf adds nothing to the selection.
   */
  private fun getPackageFromLeafNode(leaf: PackageTableTreeNodeLeaf): DisplayableDependencyPackage? {
    return when (leaf) {
      is PackageTableTreeNodeLeafPackage -> leaf.pkg
      is PackageTableTreeNodeLeafTripletInstalled -> leaf.pkg
      else -> null
    }
  }

  private fun notifyPackagesChange(list: List<TreePath?>) {
    val installedClassic = mutableListOf<VCPKGTripletDescriptionPackage>()
    val installedManifest = mutableListOf<DisplayableDependencyPackage>()
    val global = mutableListOf<DisplayableDependencyPackage>()

    list.filterNotNull().forEach { path ->
      val sourceNode = path.getPathComponent(path.path.size - 2) as? PackageTableTreeNodeSource ?: return@forEach
      val pkgNode = path.getPathComponent(path.path.size - 1) as? PackageTableTreeNodeLeaf ?: return@forEach

      val pkg = getPackageFromLeafNode(pkgNode) ?: return@forEach
      if (sourceNode.id == "global") {
        global.add(pkg)
      }

      // The classic list also requires a triplet package, so other package types under that source
      // are dropped.
      if (sourceNode.id == "installed-classic" && pkg is VCPKGTripletDescriptionPackage) {
        installedClassic.add(pkg)
      }
      if (sourceNode.id == "installed-manifest") {
        installedManifest.add(pkg)
      }
    }
    // Replaces the whole previous selection on the listener's property in one set.
    listener.selectData.set(
      PackageTreeSelectable.SelectData(
        selectedInstalledClassic = installedClassic, selectedInstalledManifest = installedManifest, selectedGlobal = global
      )
    )
  }

  fun expandManifestMode() {
    val root = model.treeNode.children()?.toList()
    // Does nothing when no installed-manifest source exists.
    root?.filterIsInstance<PackageTableTreeNodeSource>()?.firstOrNull {
      it.id == "installed-manifest"
    }?.let { manifestInfo ->
      TreeUtil.expand(
        tree,
        TreeVisitor { path ->
          if (path.lastPathComponent == manifestInfo) {
            // Stops the visit at the manifest source, so TreeUtil.expand expands the path down to
            // that node.
            TreeVisitor.Action.INTERRUPT
          } else {
            TreeVisitor.Action.CONTINUE
          }
        }
      ) { }
    }
  }
}
