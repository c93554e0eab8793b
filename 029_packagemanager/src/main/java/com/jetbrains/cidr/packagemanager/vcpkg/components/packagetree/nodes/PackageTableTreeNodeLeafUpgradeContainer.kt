/*
 * Immutable holder of a warning icon and the from and to versions, either of which may be null.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.nodes

import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGVersionWithPort
import javax.swing.Icon

data class PackageTableTreeNodeLeafUpgradeContainer(
  val icon: Icon?,
  val from: VCPKGVersionWithPort?,
  val to: VCPKGVersionWithPort?,
)
