/*
 * Holds a tree node's optional icon and optional from and to versions.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree

import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGVersionWithPort
import javax.swing.Icon

class PackagesTreeIconContainer(
  val icon: Icon?,
  val from: VCPKGVersionWithPort?,
  val to: VCPKGVersionWithPort?
) {
  /**
   * Always returns an empty string, so text built from this object is blank.
   */
  override fun toString(): String {
    return ""
  }
}
