/*
 * Derives the vcpkg CMake toolchain file by appending scripts/buildsystems/vcpkg.cmake to a vcpkg
 * root path, without checking that the file exists.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.utils

import java.nio.file.Path

class VCPKGPathUtils {
  companion object {
    fun getToolchainPathFromPackageManagerPath(path: Path): Path {
      val vcpkgPath = path
      val toolchainPath = vcpkgPath
        .resolve("scripts")
        .resolve("buildsystems")
        .resolve("vcpkg.cmake")
      return toolchainPath
    }
  }
}
