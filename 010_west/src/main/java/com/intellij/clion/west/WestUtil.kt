package com.intellij.clion.west

import com.intellij.clion.west.settings.WestSettings
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The name of the CMake profile that builds the west workspace. */
const val WEST_PROFILE_NAME: String = "west"

/** The CMake profile of the west workspace; null when the project has none. */
fun findWestProfile(settings: CMakeSettings): CMakeSettings.Profile? =
  settings.profiles.firstOrNull { it.name == WEST_PROFILE_NAME }

/** True when the west build options ask for sysbuild; of `--sysbuild` and `--no-sysbuild` the last one counts. */
fun isSysbuild(options: String?): Boolean =
  CMakeSettings.getOptionsList(options).lastOrNull { it == "--sysbuild" || it == "--no-sysbuild" } == "--sysbuild"

/**
 * The folder that holds the west workspace's `.west/config`: the project folder or the nearest folder above it.
 */
suspend fun searchForWestConfigParent(project: Project): String? = withContext(Dispatchers.IO) {
  var dir: Path? = Path.of(project.basePath ?: return@withContext null).toAbsolutePath().normalize()
  while (dir != null && !Files.isRegularFile(dir.resolve(".west").resolve("config"))) dir = dir.parent
  dir?.toString()
}

/** Deletes what the west build directory holds, so that west configures it anew. */
suspend fun cleanWestBuildDirectory(project: Project) {
  val buildDir = CMakeWorkspace.getInstance(project).projectPath.resolve(WestSettings.getInstance(project).buildDir)
  withContext(Dispatchers.IO) {
    buildDir.toFile().listFiles()?.forEach { it.deleteRecursively() }
  }
}
