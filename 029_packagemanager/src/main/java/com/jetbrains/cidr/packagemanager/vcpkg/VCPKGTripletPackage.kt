/*
 * A package bound to a triplet, printed as name:triplet (version). It is built either from parts
 * or from another package plus a triplet.
 */
package com.jetbrains.cidr.packagemanager.vcpkg

class VCPKGTripletPackage(name: String, val triplet: String, val vcpkgVersion: VCPKGVersionWithPort?)
  : DisplayableDependencyPackage(name, vcpkgVersion) {

  /**
   * Copies the name and version from pkg.
   */
  constructor(pkg:DisplayableDependencyPackage, triplet:String) : this(pkg.name, triplet, pkg.version)

  /**
   * A null version prints as the word null, e.g. zlib:x64-linux (null).
   */
  override fun toString(): String {
    return name + ":" + triplet + " (" + vcpkgVersion + ")"
  }

  companion object {
    /**
     * A null triplet returns pkg unchanged.
     */
    fun withTriplet(pkg: DisplayableDependencyPackage, triplet: String?): DisplayableDependencyPackage {
      return if (triplet == null) pkg
          else VCPKGTripletPackage(pkg, triplet)
    }
  }

}
