/*
 * An installed package with its triplet and description. It converts to the lighter triplet
 * package, and the factory wraps a plain package only when a triplet is given.
 */
package com.jetbrains.cidr.packagemanager.vcpkg

class VCPKGTripletDescriptionPackage(name: String,
                                     val vcpkgVersion: VCPKGVersionWithPort?,
                                     val triplet: String,
                                     val description:String)
  : DisplayableDependencyPackage(name, vcpkgVersion) {

  /**
   * Drops the description and keeps the name, triplet and version.
   */
  fun toVcpkgTripletPackage(): VCPKGTripletPackage = VCPKGTripletPackage(name, triplet, vcpkgVersion)

  companion object {
    // A null triplet returns pkg itself, unwrapped.
    fun withTriplet(pkg: VCPKGDescriptionPackage, triplet: String?): DisplayableDependencyPackage {
      return if (triplet == null) pkg
      else VCPKGTripletDescriptionPackage(pkg.name, pkg.version, triplet, pkg.description)
    }
  }

}
