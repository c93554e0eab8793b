/*
 * Rewrites a CMake profile so vcpkg builds with a MinGW triplet, but only when the forced triplet
 * names MinGW and the profile's toolchain environment is MinGW. The public entry point runs the
 * check-and-update and then invokes the callback. The private method returns early on each failed
 * precondition or user override. Otherwise it adds `-DVCPKG_TARGET_TRIPLET` to the generation
 * options and, in manifest mode, also sets the default and host triplet variables. It then swaps
 * the updated profile into the project's CMake settings.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.windows

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.packagemanager.vcpkg.service.ManifestVCPKGService

object AddVcpkgForcedMinGWTripletsCMake {
  private const val VCPKG_TARGET_TRIPLET = "VCPKG_TARGET_TRIPLET"
  private const val VCPKG_DEFAULT_TRIPLET = "VCPKG_DEFAULT_TRIPLET"
  private const val VCPKG_DEFAULT_HOST_TRIPLET = "VCPKG_DEFAULT_HOST_TRIPLET"

  fun makeMinGWIfNeeded(
    project: Project,
    forcedTriplet: String?,
    profileInfo: CMakeProfileInfo,
    afterSuccessful: (() -> Unit)?,
  ) {
    makeMinGWIfNeeded(project, forcedTriplet, profileInfo)
    // The callback runs even when an early return left the profile unchanged.
    afterSuccessful?.invoke()
  }

  private fun makeMinGWIfNeeded(
    project: Project,
    forcedTriplet: String?,
    profileInfo: CMakeProfileInfo,
  ) {
    // The match ignores case, so "x64-MinGW-dynamic" continues while null or "x64-windows" stops
    // here.
    if (forcedTriplet == null || !forcedTriplet.contains("mingw", true)) return

    if (profileInfo.environment?.isMinGW != true) return

    val profile = profileInfo.profile
    if (!profile.enabled) return

    val envs = profile.additionalEnvironment
    // Manifest mode is detected by the manifest manager holding a non-null package set.
    val manifestMode = ManifestVCPKGService.getInstance(project).manifestManager.packages.get() != null

    if (manifestMode) {
      // In manifest mode, an existing value for either variable counts as a user choice and leaves
      // the profile untouched.
      if (VCPKG_DEFAULT_HOST_TRIPLET in envs || VCPKG_DEFAULT_TRIPLET in envs) {
        return
      }
    }

    // A target triplet the user already passed in the generation options wins in both modes.
    if (CMakeSettings.getOptionsList(profile.generationOptions).any { it.startsWith("-D$VCPKG_TARGET_TRIPLET=") }) {
      return
    }

    val additionalEnvs = mapOf(
      VCPKG_DEFAULT_TRIPLET to forcedTriplet,
      VCPKG_DEFAULT_HOST_TRIPLET to forcedTriplet,
    )

    val newProfile = profile
      .withGenerationOptions(
        CMakeSettings.insertFlag(
          profile.generationOptions,
          "-D$VCPKG_TARGET_TRIPLET",
          forcedTriplet
        )
      ).let {
        if (manifestMode) {
          it.withEnvironment(
            profile.passSystemEnvironment,
            profile.additionalEnvironment + additionalEnvs
          )
        }
        else {
          it
        }
      }

    CMakeSettings.getInstance(project).apply {
      // Matching is by equality with the original profile, so if no stored profile equals it, the
      // settings stay as they were.
      profiles = profiles.map { if (it == profile) newProfile else it }
    }
  }
}
