/*
 * Classifies a file as project or library source, out of project, or unknown. A cheap check
 * against the IDE's project file index runs first. Only files that index cannot place are sent to
 * the Radler project model on the backend. The blocking variant returns UNKNOWN while the solution
 * is not loaded or the project is not synced. The suspending variant waits for both instead.
 */
package com.jetbrains.cidr.radler.search

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.annotations.RequiresReadLock
import com.jetbrains.cidr.lang.daemon.OCFileScopeProvider
import com.jetbrains.cidr.lang.daemon.ProjectSourceLocationKind
import com.jetbrains.cidr.lang.search.scopes.OCExplicitSourcesSearchScope
import com.jetbrains.cidr.radler.projectmodel.RadProjectModelHost
import com.jetbrains.rd.platform.util.callWithCancellation
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rd.util.threading.coroutines.nextTrueValue
import com.jetbrains.rider.model.radProjectModel
import com.jetbrains.rider.projectView.solution
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [OCFileScopeProvider] that tries to guess, if file is in project scope or not.
 * If the frontend can't tell, the Radler project model is asked.
 */
class RadFileScopeProvider : OCFileScopeProvider {

    /**
     * Callers must already hold the read lock, since the frontend guess reads the project file
     * index.
     */
    @RequiresReadLock
    override fun getProjectSourceLocationKind(project: Project, file: VirtualFile): ProjectSourceLocationKind {
      // quick approach first
      val frontendCheck = tryGuessOnFrontend(project, file)
      // A decisive index answer, for example a file outside every content root, returns before the
      // solution is touched.
      if (frontendCheck != ProjectSourceLocationKind.UNKNOWN) return frontendCheck

      val solution = project.solution
      // This variant cannot wait, so an unloaded solution or unsynced project gives UNKNOWN rather
      // than a guess.
      if (!solution.isLoaded.hasTrueValue) return ProjectSourceLocationKind.UNKNOWN

      val radlerModel = solution.radProjectModel
      if (!RadProjectModelHost.getInstance(project).isProjectSynced()) return ProjectSourceLocationKind.UNKNOWN
      return when {
          // Only the model's answer for the file path decides between the two known kinds here;
          // UNKNOWN is never returned past this point.
          radlerModel.isInProjectModel.callWithCancellation(file.path) -> ProjectSourceLocationKind.PROJECT_OR_LIBRARY_SOURCE
          else -> ProjectSourceLocationKind.OUT_OF_PROJECT_OR_LIBRARY_SOURCE
      }
    }

    override suspend fun waitGetProjectSourceLocationKind(project: Project, file: VirtualFile): ProjectSourceLocationKind {

      // The frontend guess needs the read lock, so it is wrapped in a read action here; the
      // blocking variant relies on its caller holding the lock.
      val frontendCheck = readAction { tryGuessOnFrontend(project, file) }
      if (frontendCheck != ProjectSourceLocationKind.UNKNOWN) return frontendCheck

      val solution = project.solution
      val radlerModel = solution.radProjectModel

      // Suspends on the EDT until the solution's isLoaded property turns true, instead of
      // returning UNKNOWN as the blocking path does.
      withContext(Dispatchers.EDT) { solution.isLoaded.nextTrueValue() }
      val radlerModelHost = RadProjectModelHost.getInstance(project)

      // The model query runs inside withSyncedProject, where the blocking path checks
      // isProjectSynced and gives up.
      return radlerModelHost.withSyncedProject {
        when  {
          radlerModel.isInProjectModel.startSuspending(file.path) -> ProjectSourceLocationKind.PROJECT_OR_LIBRARY_SOURCE
          else -> ProjectSourceLocationKind.OUT_OF_PROJECT_OR_LIBRARY_SOURCE
        }
      }
  }

    @RequiresReadLock
    private fun tryGuessOnFrontend(project: Project, file: VirtualFile): ProjectSourceLocationKind {
      val fileIndex = ProjectRootManager.getInstance(project).fileIndex
      return when {
          // Order matters: library and explicit-source membership win first. A content file that
          // is neither falls through to UNKNOWN and goes to the backend.
          fileIndex.isInLibrary(file) ||
          OCExplicitSourcesSearchScope.isInExplicitProjectSources(fileIndex, file) -> ProjectSourceLocationKind.PROJECT_OR_LIBRARY_SOURCE
          !fileIndex.isInContent(file) -> ProjectSourceLocationKind.OUT_OF_PROJECT_OR_LIBRARY_SOURCE
          else -> ProjectSourceLocationKind.UNKNOWN
      }
    }
}
