/*
 * Group node for packages installed for a triplet, filled in the same way as the plain package
 * source. The package name drives both the case-insensitive filter match and the upgrade-map
 * lookup in the base class's rebuild. Each matching package becomes a triplet-installed leaf that
 * gets the optional upgrade info and the shared filter property.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes

import com.intellij.openapi.observable.properties.ObservableProperty
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGTripletDescriptionPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGVersionWithPort
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.PackagesTreeTableModel

class PackageTableTreeNodeSourceTripletInstalled(
  name: String,
  specialId: String,
  packages: ObservableProperty<List<VCPKGTripletDescriptionPackage>?>,
  upgradable: ObservableProperty<Map<String, Map<String, Pair<VCPKGVersionWithPort, VCPKGVersionWithPort>>>?>,
  filter: ObservableProperty<String>,
  listeners: List<PackagesTreeTableModel.ModelChangedListener>,
) : PackageTableTreeNodeSourceUpdatableAbstract<VCPKGTripletDescriptionPackage>(name, specialId, packages, upgradable, filter, listeners) {
  override fun getName(pkg: VCPKGTripletDescriptionPackage): String = pkg.name
  override fun getNode(pkg: VCPKGTripletDescriptionPackage, upgradeInfo: PackageTableTreeNodeLeafUpgradeContainer?): PackageTableTreeNodeLeaf {
    // A new leaf is created on every rebuild, so leaves from an earlier rebuild are not reused.
    return PackageTableTreeNodeLeafTripletInstalled(upgradeInfo, pkg, filter)
  }
}
