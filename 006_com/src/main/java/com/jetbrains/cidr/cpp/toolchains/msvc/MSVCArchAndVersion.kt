/*
 * Pairs an optional MSVC arch with an optional toolset version.
 */
package com.jetbrains.cidr.cpp.toolchains.msvc

data class MSVCArchAndVersion(val arch: MSVCArch?, val version: String?)
