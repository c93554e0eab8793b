/*
 * Suspend closure that initializes a CMake workspace: it installs classpath storage, registers
 * content-root updates on project opening, and sets up the tool window, preset state and change
 * listening. It then marks the workspace initialized, and either schedules a reload with the given
 * flag or marks the workspace loaded.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.application.edtWriteAction
import com.intellij.workspaceModel.ide.JpsProjectLoadingManager
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager
import com.jetbrains.cidr.project.workspace.OCRootsSynchronizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * @param projectOpening true if project opens right now, false otherwise
 * @param reloadFlagOrNullForNoReload flag value for model generation or null for do not generate
 */
internal class CMakeWorkspaceInitializeClosure2(
  private val workspace: CMakeWorkspace,
  private val projectOpening: Boolean,
  private val reloadFlagOrNullForNoReload: ReloadFlag?,
) : suspend (CoroutineScope) -> Any {
  override suspend fun invoke(scope: CoroutineScope): Any {
    OCRootsSynchronizer.getInstance(workspace.myProject).installLegacyClasspathStorage("CMake")
    if (projectOpening) {
      JpsProjectLoadingManager.getInstance(workspace.myProject).jpsProjectLoaded { // add module content roots in the AWT thread
        workspace.coroutineScope.launch {
          edtWriteAction {
            workspace.updateContentRoots()
          }
        }
      }
    }
    // Previous output is reused only when saved state was loaded and no forced reload was asked
    // for; a null flag also counts as reuse.
    val loadPreviousModelOutput = workspace.myStateWasLoaded && reloadFlagOrNullForNoReload != ReloadFlag.FORCE_RELOAD
    workspace.initToolWindow(loadPreviousModelOutput)
    // The flag is cleared after use, so it only affects this initialization.
    workspace.myStateWasLoaded = false

    workspace.updateStateWithPresetsData()
    workspace.listenForChanges()

    CidrWorkspaceManager.getInstance(workspace.myProject).markInitialized(workspace)

    // Returns Unit when a reload is scheduled; otherwise it returns whatever markLoaded returns.
    return if (reloadFlagOrNullForNoReload != null) {
      // The dependency service's future is completed with the same flag before the reload task is
      // queued.
      workspace.myProject.getService(CMakeWorkspaceLoadDependencyService::class.java).future.complete(reloadFlagOrNullForNoReload)
      workspace.scheduleReload(CMakeWorkspaceReloadTask(reloadFlagOrNullForNoReload))
      Unit
    }
    else {
      CidrWorkspaceManager.getInstance(workspace.myProject).markLoaded(workspace)
    }
  }
}
