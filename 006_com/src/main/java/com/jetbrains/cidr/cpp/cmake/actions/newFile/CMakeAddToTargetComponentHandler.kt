/*
 * Implements the CMake side of the add-to-target handler. Targets, the best CMakeLists file and
 * preselected targets are computed off the UI thread, then pushed into the component manager's
 * properties on the EDT. After files are added, a CMake workspace reload is scheduled.
 */
package com.jetbrains.cidr.cpp.cmake.actions.newFile

import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.jetbrains.cidr.cpp.cmake.actions.newFile.base.AddToTargetComponentsHandlerBase
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CMakeAddToTargetComponentHandler(project: Project) : AddToTargetComponentsHandlerBase<CMakeAddToTargetComponentsManager>(project) {
  override fun createManager() = CMakeAddToTargetComponentsManager(project)
  /**
   * Scheduling a reload lets the CMake model pick up the newly added files.
   */
  override suspend fun filesAddedCallback() { CMakeWorkspace.getInstance(project).scheduleReload(CMakeWorkspaceReloadTask()) }

  @RequiresBackgroundThread
  suspend fun collectTargetsAndUpdateComponents(sampleFile: PsiFile?, currentPath: String?, addToTargetEnabled: Boolean) {
    val targets = collectTargets(project, CMakeWorkspace.getInstance(project))
    val bestCMakeList = collectBestFile(project, CMakeWorkspace.getInstance(project))
    val bestTargets = collectBestTargets(targets, sampleFile, currentPath, OCWorkspace.getInstance(project), CMakeWorkspace.getInstance(project))
    // Component properties are written only on the EDT, and the write is skipped if the handler
    // was disposed, for example because the dialog closed while targets were still being
    // collected.
    withContext(Dispatchers.EDT) {
      if (isDisposed) {
        return@withContext
      }
      componentManager.targets.set(targets)
      componentManager.selectedTargets.set(bestTargets)
      componentManager.defaultPsiFile.set(bestCMakeList)
      // With an empty target list, focusedTarget keeps its previous value.
      if (targets.isNotEmpty()) {
        componentManager.focusedTarget.set(targets.first())
      }
      componentManager.existingTargetNames.set(targets.map { it.name }.toSet())
      // For example, if the caller passes true but no targets were found, the checkbox ends up
      // unchecked.
      componentManager.addToTarget.set(addToTargetEnabled && targets.isNotEmpty())
    }
  }
}
