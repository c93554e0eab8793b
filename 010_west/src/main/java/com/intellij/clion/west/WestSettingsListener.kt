/*
 * Keeps the west CMake profile in step with west settings. Each settings callback passes a profile
 * transform to updateWestProfileAsync, which runs it on a background coroutine under a mutex,
 * writes the profile list back to CMakeSettings and then notifies WestProjectListener subscribers.
 * Build directory or option changes also clean the directory and move roots, or force a CMake
 * reload.
 */
package com.intellij.clion.west

import com.intellij.clion.west.settings.WestSettings
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import com.jetbrains.cidr.project.CidrRootConfiguration
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class WestSettingsListener(
  val project: Project,
  private val coroutineScope: CoroutineScope,
) : WestSettings.Listener {

  /**
   * Serializes the read-modify-write of the profile list, so two quick settings changes cannot
   * both start from the same list and lose one update.
   */
  private val lock = Mutex()

  override fun onToolchainNameChanged(newValue: String?) {
    updateWestProfileAsync { profile ->
      profile.withToolchainName(newValue)
    }
  }

  override fun onBuildDirOrOptionsChanged(
    oldBuildDir: String,
    newBuildDir: String,
    oldBuildOptions: String?,
    newBuildOptions: String?
  ) {
    val wasSysbuild = isSysbuild(oldBuildOptions)
    val isSysbuild = isSysbuild(newBuildOptions)
    // Only real transitions count; staying in sysbuild with the same directory takes the plain
    // reload branch.
    val toSysbuild = !wasSysbuild && isSysbuild
    val fromSysbuild = wasSysbuild && !isSysbuild
    val buildDirChanged = oldBuildDir != newBuildDir

    updateWestProfileAsync { profile ->
      // Switching sysbuild mode or moving a sysbuild directory needs a clean build dir and updated roots
      if (toSysbuild || fromSysbuild || (isSysbuild && buildDirChanged)) {
        cleanWestBuildDirectory(project)
        edtWriteAction {
          // The old build dir stops being a root and the new one is excluded, both resolved
          // against the project path.
          CidrRootConfiguration.getInstance(project).removeRoot(
            CMakeWorkspace.getInstance(project).projectPath.resolve(oldBuildDir).toFile()
          )
          CidrRootConfiguration.getInstance(project).addExcludeRoot(
            CMakeWorkspace.getInstance(project).projectPath.resolve(newBuildDir).toFile()
          )
        }
      } else {
        CMakeWorkspace.getInstance(project).scheduleReload(CMakeWorkspaceReloadTask.force())
      }

      // In sysbuild mode the generation dir is a subdirectory named after the project
      val result = if (newBuildOptions != null && isSysbuild) {
        val name = CMakeWorkspace.getInstance(project).projectPath.fileName.toString()
        profile.withGenerationDir(File(newBuildDir, name))
      } else {
        profile.withGenerationDir(File(newBuildDir))
      }
      result
    }
  }

  private fun updateWestProfileAsync(transform: suspend (CMakeSettings.Profile) -> CMakeSettings.Profile) {
    coroutineScope.launch(Dispatchers.Default) {
      lock.withLock {
        val service = CMakeSettings.getInstance(project)
        val westProfile = findWestProfile(service)

        // Only the profile equal to the west profile is transformed; others keep their order.
        val newProfiles = service.profiles.map {
          if (it == westProfile) transform(it) else it
        }

        service.profiles = newProfiles
        // Published after the assignment, so subscribers read the updated profiles.
        project.messageBus.syncPublisher(WestProjectListener.TOPIC).westProfileUpdated()
      }
    }
  }
}
