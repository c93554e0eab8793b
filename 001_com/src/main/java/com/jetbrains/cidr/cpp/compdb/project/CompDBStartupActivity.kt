/*
 * Runs the compilation-database startup work only after the CompDB workspace reports it is
 * initialized. It first subscribes, for the workspace's lifetime, to settings changes so that a
 * toolchain switch marks each linked project path dirty for the external projects watcher. Only
 * then, and only for projects CompDBUtil accepts, does it ask CompDBCoroService to check the
 * initial state.
 */
package com.jetbrains.cidr.cpp.compdb.project

import com.intellij.openapi.components.service
import com.intellij.openapi.externalSystem.service.project.manage.ExternalProjectsManager
import com.intellij.openapi.progress.blockingContext
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.compdb.CompDBLog
import com.jetbrains.cidr.cpp.compdb.CompDBUtil
import com.jetbrains.cidr.cpp.compdb.CompDBWorkspace
import com.jetbrains.cidr.cpp.compdb.settings.CompDBSettings
import com.jetbrains.cidr.cpp.compdb.settings.CompDbSettingsAdapter

object CompDBStartupActivity {
  suspend fun runActivity(project: Project) {
    // runAfterCompDBInitialized is an ordinary blocking call, so this suspend function wraps it in
    // blockingContext.
    blockingContext {
      project.runAfterCompDBInitialized(CompDBWorkspace.getInstance(project)) {
        doRunActivity(project)
      }
    }
  }

  private fun doRunActivity(project: Project) {
    val workspace = CompDBWorkspace.getInstance(project)

    val compDBSettings: CompDBSettings = CompDBSettings.getInstance(project)
    // The connection uses the workspace as its Disposable, so the listener goes away when the
    // workspace is disposed.
    @Suppress("UnstableApiUsage")
    project.messageBus.connect(workspace).subscribe(
      compDBSettings.changesTopic,
      object : CompDbSettingsAdapter() {
        override fun onToolchainChanged(oldToolchainName: String?, newToolchainName: String?) {
          CompDBLog.LOG.debug("CompDB toolchain changed from: $oldToolchainName to: $newToolchainName")
          for (projectSettings in CompDBSettings.getInstance(project).linkedProjectsSettings) {
            ExternalProjectsManager.getInstance(project).externalProjectsWatcher.markDirty(
              projectSettings.externalProjectPath)
          }
        }
      })

    // The settings listener is already installed when this check runs, so it stays active even for
    // projects this check rejects.
    if (!CompDBUtil.isCompDBProject(project)) return
    val coroService: CompDBCoroService = project.service<CompDBCoroService>()
    coroService.checkInitialState(workspace)
  }
}
