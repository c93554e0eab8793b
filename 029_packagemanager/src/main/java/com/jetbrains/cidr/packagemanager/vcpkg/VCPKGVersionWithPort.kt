/*
 * A version plus an optional port revision, printed as version#port, e.g. 1.2.3#4.
 */
package com.jetbrains.cidr.packagemanager.vcpkg

data class VCPKGVersionWithPort(val vcpkgVersion: VCPKGVersion, val port: Int?) {
  override fun toString(): String {
    return vcpkgVersion.toString() + (port?.let { "#" + it.toString() } ?: "")
  }
}
