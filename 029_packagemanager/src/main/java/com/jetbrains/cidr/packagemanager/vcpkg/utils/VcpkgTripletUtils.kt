/*
 * Guesses the vcpkg target triplet for a CMake profile and is meant for background threads. A
 * profile using the bundled MinGW toolset gets a MinGW triplet from its build type. If no enabled
 * profile is outside MinGW, a MinGW triplet comes from the enabled build types. Otherwise the
 * triplet is read from VCPKG_TARGET_TRIPLET, taken from the profile's loaded CMake model or, if
 * none is loaded, from its CMakeCache.txt. The second overload takes the profile from a package
 * problem.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.utils

import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.jetbrains.cidr.cpp.cmake.model.CMakeCacheFile
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.toolchains.MinGW
import com.jetbrains.cidr.packagemanager.vcpkg.problemfinder.PackageProblemFinder
import java.nio.charset.StandardCharsets

object VcpkgTripletUtils {
  @RequiresBackgroundThread
  fun guessTripletFromContext(project: Project, profile: CMakeProfileInfo?): String? {

    @Suppress("IfThenToElvis")
    if (profile != null && profile.environment?.isMinGW == true) {
      val env = profile.environment?.toolSet as? MinGW
      if (env?.homePath == MinGW.getBundledPath().toAbsolutePath().toString()) {
        // Build types compare case-insensitively here: Release gives static, and Debug or any
        // other type gives dynamic.
        return (profile.profile.buildType).let {
          if (it.equals("Debug", true)) "x64-mingw-dynamic" else {
            if (it.equals("Release", true)) "x64-mingw-static" else {
              logger.info("Found MinGW toolset, bundled, but unknown build type. Suggest x64-mingw-dynamic")
              "x64-mingw-dynamic"
            }
          }
        }
      }
      // A MinGW that is not bundled falls through to the checks below, which may still return a
      // MinGW triplet.
      logger.info("Found MinGW toolset, but MinGW is not bundled. Do not suggest forced triplet because of MinGW")
    }

    // No enabled non-MinGW profile: pick a MinGW triplet from the enabled build types
    val all = CMakeWorkspace.getInstance(project).profileInfos
    if (all.none { it.environment?.isMinGW != true && it.profile.enabled }) {
      val set = all.filter {it.profile.enabled}.map { it.profile.buildType }.distinct()
      // Example: enabled Release and Release reduce to one type and give x64-mingw-static, while
      // Debug plus Release give dynamic. This check is case-sensitive, and with no enabled
      // profiles it also gives dynamic.
      return if (set.size == 1) {
        if (set[0] == "Release") {
          "x64-mingw-static"
        }
        else {
          "x64-mingw-dynamic"
        }
      }
      else {
        "x64-mingw-dynamic"
      }
    }

    val generationDir = profile?.generationDir
    return if (profile != null && generationDir != null) {
      val profileInfos = CMakeWorkspace.getInstance(project)
      // Model data is found by the index of the workspace profile with the same name. A null entry
      // means no model is loaded, so the cache file on disk is parsed instead.
      val data = profileInfos.modelConfigurationData[profileInfos.profileInfos.indexOfFirst {it.profile.name == profile.profile.name }]
      if (data == null) {
        CMakeCacheFile(generationDir.resolve("CMakeCache.txt"), StandardCharsets.UTF_8.name()).getVariable("VCPKG_TARGET_TRIPLET")?.value
      }
      else {
        data.cacheConfigurator.findVariable("VCPKG_TARGET_TRIPLET")?.value
      }
    } else null
  }

  @RequiresBackgroundThread
  fun guessTripletFromContext(project: Project, problem: PackageProblemFinder.TypeOfPackageProblem?): String? = guessTripletFromContext(project, problem?.profile)
}
