/*
 * Builds the root of the package tree, with one section per package source. It shows either the
 * manifest-installed or the classic-installed section, chosen by whether the manifest list is
 * null, followed by the section of all packages. Whenever that null state flips, rebuild replaces
 * the sections on the UI thread and notifies the shared listeners, which are also handed to every
 * section. Selections are saved and restored per section, keyed by section id.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.openapi.observable.util.isNotNull
import com.intellij.openapi.observable.util.isNull
import com.intellij.openapi.util.Disposer
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGDescriptionPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGTripletDescriptionPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGVersionWithPort
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.PackagesTreeTableModel

class PackageTableTreeMainNode(
  private val standardAll: ObservableProperty<List<VCPKGDescriptionPackage>>,
  private val classicInstalled: ObservableProperty<List<VCPKGTripletDescriptionPackage>>,
  manifestInstalled: ObservableProperty<List<DisplayableDependencyPackage>>,
  private val upgradable: ObservableProperty<Map<String, Map<String, Pair<VCPKGVersionWithPort, VCPKGVersionWithPort>>>>,
  val filter: ObservableProperty<String>,
  val listeners: MutableList<PackagesTreeTableModel.ModelChangedListener> = mutableListOf(),
) : PackageTableTreeNode(), Disposable.Default {

  /**
   * Mirrors the incoming manifest property into a local one, kept current by an afterChange
   * subscription tied to this node's lifetime, so updates stop once the node is disposed.
   */
  private val manifestInstalled: ObservableProperty<List<DisplayableDependencyPackage>> = AtomicProperty(manifestInstalled.get()).apply {
    manifestInstalled.afterChange(parentDisposable = this@PackageTableTreeMainNode) { this@apply.set(it) }
  }
  /**
   * Both flags derive from the nullness of the incoming manifest property, so exactly one of them
   * is true at any time.
   */
  private val showManifestMode = manifestInstalled.isNotNull()
  private val showClassicMode = manifestInstalled.isNull()

  init {
    // A rebuild is triggered only when the null state flips, not when list contents change.
    showClassicMode.afterChange(this) { rebuild() }
    showManifestMode.afterChange(this) { rebuild() }
    rebuild()
  }

  private fun rebuild() {
    // The work is queued to the UI thread, so the node has no children right after construction
    // until the first queued rebuild runs.
    invokeLater {
      // Clearing first makes the final order the manifest or classic section, then the global one.
      removeAllChildren()
      val showClassicMode = showClassicMode.get()
      val showManifestMode = showManifestMode.get()
      if (showManifestMode) {
        PackageTableTreeNodeSourcePackages(
          PackageManagerBundle.message("vcpkg.toolwindow.table.splitter.installed.manifest"),
          PackagesTreeTableModel.INSTALLED_MANIFEST_ID,
          manifestInstalled,
          upgradable,
          filter,
          listeners
        ).also { Disposer.register(this, it) }.let {
          add(it)
        }
      }
      if(showClassicMode) {
        PackageTableTreeNodeSourceTripletInstalled(
          PackageManagerBundle.message("vcpkg.toolwindow.table.splitter.installed.classic"),
          PackagesTreeTableModel.INSTALLED_CLASSIC_ID,
          classicInstalled,
          upgradable,
          filter,
          listeners
        ).also { Disposer.register(this, it) }.let {
          add(it)
        }
      }
      PackageTableTreeNodeSourcePackages(
        PackageManagerBundle.message("vcpkg.toolwindow.table.splitter.all"),
        PackagesTreeTableModel.GLOBAL_ID,
        standardAll,
        upgradable,
        filter,
        listeners
      ).also { Disposer.register(this, it) }.let {
        add(it)
      }
      // Listeners are told only after all sections are added, with the root itself as the changed
      // node.
      listeners.forEach {
        it.nodeChanged(this)
      }
    }
  }

  /**
   * pkgs maps section ids to selected leaves; null leaves are dropped, and a section with no entry
   * receives an empty list. Each child is cast to a section, which matches what rebuild adds.
   */
  fun saveSelected(pkgs: Map<Any, List<PackageTableTreeNodeLeaf?>>){
    children.forEach {
      val source = it as PackageTableTreeNodeSource
      val id = source.id
      val fpkgs = (pkgs[id] ?: listOf()).filterNotNull()
      source.saveSelected(fpkgs)
    }
  }

  /**
   * Concatenates the leaves each section restores, in child order.
   */
  fun restoreSelected(): List<PackageTableTreeNodeLeaf> = children.map{ (it as PackageTableTreeNodeSource).restoreSelected() }
    .flatten()

}
