/*
 * Meson build configuration for the build-all target. It passes null for both optional constructor
 * arguments, uses Type.Other, and takes its display name from the bundle.
 */
package com.jetbrains.cidr.meson.execution.build

import com.jetbrains.cidr.meson.bundle.MesonBundle
import java.nio.file.Path

class MesonBuildAllConfiguration(
  profileName: String,
  toolchainName: String?,
  buildDir: Path,
  mesonExecutable: String
) : MesonBuildConfiguration(
  profileName,
  toolchainName,
  buildDir,
  mesonExecutable,
  null,
  Type.Other,
  null
) {
  override fun getDisplayName(): String {
    return MesonBundle.message("build.all.target.name")
  }

  override fun toString(): String {
    // Shows only the profile and toolchain names; the build directory and Meson executable are
    // left out.
    return MesonBuildAllConfiguration::class.java.simpleName + "(profileName = " + getProfileName() + ", toolchainName = " + getToolchainName() + ")"
  }
}
