/*
 * Computes where a project's Makefile resolve snapshot is stored, under a "makefiles" directory in
 * the project data path. The old location sits under the application system directory. With
 * migrate set, the old file is returned only when the new directory is absent and the old file
 * exists; in every other case the new path is returned.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver

import com.intellij.openapi.application.PathManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path
import kotlin.io.path.exists

private val CACHE_DIR_NAME = "makefiles"

@Suppress("DEPRECATION")
internal fun Project.stateFile(migrate: Boolean = false): Path {
  val currentLocation = ProjectUtil.getProjectDataPath(this, CACHE_DIR_NAME)

  val newStateFile = currentLocation.resolve("resolve-snapshot.dat")

  if (!migrate) {
    return newStateFile
  }

  // An existing new directory means the project has already moved, so a leftover old file is
  // ignored.
  if (currentLocation.exists()) {
    return newStateFile
  }

  val oldStateFile = this.oldStateFile()

  if (oldStateFile.exists()) {
    return oldStateFile
  }

  return newStateFile
}


@Suppress("FunctionName")
@Deprecated("kept only for migration")
@ApiStatus.ScheduledForRemoval
internal fun Project.oldStateFile(): Path  {
  val cacheLocation = PathManagerEx.getAppSystemDir().resolve(CACHE_DIR_NAME)
  return ProjectUtil.getProjectCachePath(this, cacheLocation).resolve("resolve-snapshot.dat")
}
