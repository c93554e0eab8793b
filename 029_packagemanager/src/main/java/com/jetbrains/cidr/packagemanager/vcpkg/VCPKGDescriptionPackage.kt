/*
 * A displayable package that also carries its description text.
 */
package com.jetbrains.cidr.packagemanager.vcpkg

class VCPKGDescriptionPackage(name: String, vcpkgVersion: VCPKGVersionWithPort?, val description: String) : DisplayableDependencyPackage(name, vcpkgVersion)
