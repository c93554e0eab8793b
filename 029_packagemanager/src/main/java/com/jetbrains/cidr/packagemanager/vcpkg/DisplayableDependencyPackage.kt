/*
 * Holds a package name and an optional port-aware version, and prints both for debugging.
 */
package com.jetbrains.cidr.packagemanager.vcpkg

import org.jetbrains.annotations.Nls

open class DisplayableDependencyPackage(@Nls val name: String, @Nls val version: VCPKGVersionWithPort?) {
  override fun toString(): String {
    return "DisplayableDependencyPackage(name='$name', version=$version)"
  }
}
