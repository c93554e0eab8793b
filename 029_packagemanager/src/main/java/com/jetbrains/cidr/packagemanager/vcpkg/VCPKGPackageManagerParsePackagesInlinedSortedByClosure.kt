/*
 * Orders description packages by name only; version and description never affect the result.
 */
package com.jetbrains.cidr.packagemanager.vcpkg

// Orders parsed packages by name
class VCPKGPackageManagerParsePackagesInlinedSortedByClosure : Comparator<VCPKGDescriptionPackage> {
  /**
   * String.compareTo puts uppercase letters before lowercase ones.
   */
  override fun compare(a: VCPKGDescriptionPackage, b: VCPKGDescriptionPackage): Int = compareValues(a.name, b.name)
}
