/*
 * Builds the vcpkg tool window and starts its package managers in the background. It replaces any
 * existing contents with one non-closeable PackageManagerContents panel, which is added on the EDT
 * and disposed together with its content. It then launches a background task in the executor
 * service's coroutine scope. That task starts each package manager from the model service
 * concurrently, with one progress step per manager. A manager whose start status carries a problem
 * has its short error shown to the user.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.toolwindow

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.util.coroutines.mapConcurrent
import com.intellij.platform.util.progress.reportProgress
import com.intellij.ui.content.ContentFactory
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.calling.CallEngineContextUtils
import com.jetbrains.cidr.packagemanager.calling.CallEngineStatusContext
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgExecutorService
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgPackageManagerModelService
import com.jetbrains.cidr.packagemanager.vcpkg.toolwindow.components.PackageManagerContents
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

@Suppress("DialogTitleCapitalization")
class PackageManagerToolWindowFactory : ToolWindowFactory, DumbAware {
  override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
    toolWindow.title = TOOL_WINDOW_ID
    // Clears previous contents so the window ends up holding only the panel created below.
    toolWindow.contentManager.removeAllContents(true)

    ContentFactory.getInstance().apply {
      val contetVcpkg = createContent(
        PackageManagerContents(project),
        PackageManagerBundle.message("toolwindow.name.vcpkg"),
        false
      )
      // Ties the panel's disposal to the content's; the cast requires the component to be a
      // Disposable.
      contetVcpkg.setDisposer(contetVcpkg.component as Disposable)
      contetVcpkg.setHelpId("package.manager.c.cpp")
      contetVcpkg.isCloseable = false
      // Content manager changes happen on the EDT, so the add is scheduled there.
      runInEdt {
        toolWindow.contentManager.addContent(contetVcpkg)
      }
    }

    val executorService = VcpkgExecutorService.getInstance(project)
    executorService.cs.launch {
      withBackgroundProgress(
        project,
        title = PackageManagerBundle.message("vcpkg.toolwindow.task.start.package.managers")
      ) {
        val packages = VcpkgPackageManagerModelService.getInstance().packages
        // The total equals the number of managers and each itemStep completes one unit, so with 4
        // managers each finished start advances progress by a quarter.
        reportProgress(packages.size) { reporter ->
          packages.mapConcurrent { pm ->
            reporter.itemStep(PackageManagerBundle.message("vcpkg.toolwindow.task.start.package.manager", pm.name)) {
              val executor = executorService.getExecutor(pm)
              // Stops before starting the manager if the background task was cancelled while the
              // executor was obtained.
              ensureActive()
              val status = pm.start(project, executor.runner(null))
              ensureActive()
              val problem = status.problem
              // Only a start status carrying a problem is reported; a successful start shows
              // nothing.
              if (problem != null) {
                CallEngineContextUtils.showError(
                  CallEngineStatusContext.FailedContext(project, problem, null),
                  problem.shortError
                )
              }
            }
          }
        }
      }
    }
  }

  companion object {
    const val TOOL_WINDOW_ID: String = "Vcpkg"
  }
}
