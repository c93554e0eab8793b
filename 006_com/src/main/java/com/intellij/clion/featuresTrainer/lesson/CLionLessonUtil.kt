/*
 * Makes a lesson project load its CMake workspace by scheduling a forced reload that waits until
 * CMake initialization has finished.
 */
package com.intellij.clion.featuresTrainer.lesson

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceInitializationUtil
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask

object CLionLessonUtil {
  fun loadCMakeWorkspace(project: Project) {
    // The lesson's disposable service is passed as the lifetime for the deferred callback, so the
    // reload is queued instead of running before the workspace is ready.
    CMakeWorkspaceInitializationUtil.runAfterCMakeInitialized(project, project.service<CLionLessonDisposableService>()) {
      // The reload is only scheduled here, as a forced task marked explicit.
      CMakeWorkspace.getInstance(project).scheduleReload(CMakeWorkspaceReloadTask.force().withExplicit(true))
    }
  }
}
