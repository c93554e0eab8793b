/*
 * Pairs a package name with a triplet; equality compares both fields.
 */
package com.jetbrains.cidr.packagemanager.vcpkg

data class PackageNameWithTriplet(val name: String, val triplet: String)
