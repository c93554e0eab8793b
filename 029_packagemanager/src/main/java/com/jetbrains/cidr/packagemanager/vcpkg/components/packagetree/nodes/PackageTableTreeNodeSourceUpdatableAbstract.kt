/*
 * Abstract group node that keeps its child leaves in step with three observable inputs: a package
 * list, a filter text and an upgrade map. Any change queues a rebuild on the UI thread, which
 * refills the children and then notifies the model listeners about the parent. Subclasses supply
 * each package's name and build its leaf. The node also holds a saved selection and maps it back
 * onto the current children by id.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes

import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGVersionWithPort
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.PackagesTreeTableModel
import java.awt.Color

abstract class PackageTableTreeNodeSourceUpdatableAbstract<T>(
  override val name: String,
  override val id: Any?,
  val packages: ObservableProperty<List<T>?>,
  private val upgradable: ObservableProperty<Map<String, Map<String, Pair<VCPKGVersionWithPort, VCPKGVersionWithPort>>>?>,
  val filter: ObservableProperty<String>,
  private val listeners: List<PackagesTreeTableModel.ModelChangedListener>,
) : PackageTableTreeNodeSource(), Disposable.Default {

  /**
   * Each subscription is tied to this node as parent disposable, so it is dropped when the node is
   * disposed.
   */
  init {
    packages.afterChange(this) { rebuild() }
    filter.afterChange(this) { rebuild() }
    upgradable.afterChange(this) { rebuild() }

    // Runs through invokeLater, so right after construction the node still has no children.
    rebuild()
  }

  abstract fun getName(pkg: T): String
  abstract fun getNode(pkg: T, upgradeInfo: PackageTableTreeNodeLeafUpgradeContainer?): PackageTableTreeNodeLeaf

  private fun rebuild() {
    // Deferred to the UI thread. Several quick changes queue several rebuilds, and each one reads
    // the latest values.
    invokeLater {
      // Clearing first keeps repeated rebuilds from piling up duplicate leaves.
      removeAllChildren()

      val packages = packages.get()
      val filter = filter.get()
      val upgradable = upgradable.get()
      packages?.forEach { pkg ->
        val name = getName(pkg)
        // The match is a case-insensitive substring test, so a filter of "curl" keeps "libcurl".
        if (name.contains(filter, ignoreCase = true))
          add(
            getNode(
              pkg,
              upgradable?.get(name)?.values?.firstOrNull()?.let {
                // Only the first entry of the inner map for this name is used. Its pair gives the
                // from and to versions.
                PackageTableTreeNodeLeafUpgradeContainer(AllIcons.General.Warning, it.first, it.second)
              },
            )
          )
      }

      // Listeners hear about the parent only if the node is already attached. Otherwise the refill
      // goes unannounced.
      parent?.let { parent -> listeners.forEach { it.nodeChanged(parent) } }
    }
  }

  override fun name(component: SimpleColoredComponent, foreground: Color, background: Color) {
    component.append(name)
    // childCount reflects the most recent completed rebuild, so it is the filtered count, not the
    // total number of packages.
    component.append(PackageManagerBundle.message("vcpkg.toolwindow.table.model.name.with.count", childCount), SimpleTextAttributes.GRAYED_ATTRIBUTES)
  }

  /**
   * Holds leaves from an earlier tree. They are matched to current children only by id.
   */
  private var cachePackages: List<PackageTableTreeNodeLeaf> = emptyList()

  override fun saveSelected(pkgs: List<PackageTableTreeNodeLeaf>) {
    cachePackages = pkgs
  }

  // Children are sorted by id; a missing id maps to the nearest child at its insertion point.
  override fun restoreSelected(): List<PackageTableTreeNodeLeaf> {
    // Each saved leaf maps to one current child or to null. Duplicates in the cache can return the
    // same child twice.
    return cachePackages.mapNotNull { searchable ->
      val id = searchable.id() as Comparable<Any>
      // The search returns minus the insertion point minus one. For example, -3 becomes index 2,
      // which is then capped at childCount - 1.
      children.binarySearchBy(id, 0, childCount) { (it as PackageTableTreeNodeLeaf).id() as Comparable<Any> }
        .let { if (it < 0) -(it + 1) else it }
        .let { it.coerceAtMost(childCount - 1) }
        .let {
          // With no children, the search yields -1, which becomes 0 and is capped to -1, so the
          // leaf is dropped.
          when (it) {
            -1 -> null
            else -> getChildAt(it) as PackageTableTreeNodeLeaf
          }
        }
    }
  }
}
