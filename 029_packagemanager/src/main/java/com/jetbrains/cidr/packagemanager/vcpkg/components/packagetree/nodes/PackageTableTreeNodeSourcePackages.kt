/*
 * Group node that lists generic dependency packages. The base class rebuilds the children whenever
 * the package list, filter or upgrade map changes. This subclass only supplies the package name,
 * which drives both the filter match and the upgrade lookup, and wraps each package in a package
 * leaf that gets the same filter property.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes

import com.intellij.openapi.observable.properties.ObservableProperty
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGVersionWithPort
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.PackagesTreeTableModel

class PackageTableTreeNodeSourcePackages<T : DisplayableDependencyPackage>(
  name: String,
  specialId: String,
  packages: ObservableProperty<List<T>?>,
  upgradable: ObservableProperty<Map<String, Map<String, Pair<VCPKGVersionWithPort, VCPKGVersionWithPort>>>?>,
  filter: ObservableProperty<String>,
  listeners: List<PackagesTreeTableModel.ModelChangedListener>,
) : PackageTableTreeNodeSourceUpdatableAbstract<T>(name, specialId, packages, upgradable, filter, listeners) {
  override fun getName(pkg: T): String = pkg.name
  /**
   * upgradeInfo is null when the base class finds no upgrade entry under this package's name.
   */
  override fun getNode(pkg: T, upgradeInfo: PackageTableTreeNodeLeafUpgradeContainer?): PackageTableTreeNodeLeaf =
    PackageTableTreeNodeLeafPackage(upgradeInfo, pkg, filter)
}
