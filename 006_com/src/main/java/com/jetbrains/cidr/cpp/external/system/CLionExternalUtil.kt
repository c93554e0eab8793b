/*
 * Links an external build system's project into an IDE project, repoints an already linked project
 * at a new directory, and brings up the Build tool window. Linking runs in the background. Its
 * completion callback logs the outcome, records the link for usage statistics and opens the Build
 * window. Opening the window waits until the project has opened and then posts to the UI thread.
 * Changing the path works only when exactly one project of the given system is linked.
 */
package com.jetbrains.cidr.cpp.external.system

import com.intellij.build.BuildContentManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.intellij.openapi.externalSystem.service.execution.ProgressExecutionMode
import com.intellij.openapi.externalSystem.service.project.manage.ExternalProjectsManagerImpl
import com.intellij.openapi.externalSystem.settings.ExternalProjectSettings
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil
import com.intellij.openapi.externalSystem.util.ExternalSystemUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.StartupManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.Consumer
import com.intellij.util.ExceptionUtil
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.cidr.CidrProjectApplicationVersion
import com.jetbrains.cidr.external.system.fus.CidrExternalUsageUtil
import com.jetbrains.cidr.external.system.workspace.ExternalWorkspace
import java.io.File

fun linkExternalProject(
  project: Project,
  systemId: ProjectSystemId,
  projectSettings: ExternalProjectSettings,
  workspace: ExternalWorkspace?
) {
  CidrProjectApplicationVersion.getInstance(project).initializeApplicationInfo()
  // In unit test mode the storage setting is left as it is.
  if (!ApplicationManager.getApplication().isUnitTestMode) ExternalProjectsManagerImpl.getInstance(project).setStoreExternally(true)
  CLionExternalLog.LOG.info("Opening " + systemId.getReadableName() + " \"" + project.getName() + "\" project")
  // Runs once linking ends, with true on success. The statistics event and the Build window happen
  // on failure too.
  val resultListener = Consumer<Boolean> { success: Boolean ->
    CLionExternalLog.LOG.info(
      "Opening " + systemId.getReadableName() + " \"" + project.getName() + "\" project " +
      (if (success) "finished successfully!" else "failed!")
    )
    CidrExternalUsageUtil.logProjectLinked(systemId, project)
    showBuildToolWindow(project)
  }

  // When a workspace is given, it is initialized with the project path before linking starts.
  if (workspace != null) {
    workspace.initialize(File(projectSettings.getExternalProjectPath()))
  }
  // With IN_BACKGROUND_ASYNC this call returns before the import finishes, and the result reaches
  // resultListener later.
  ExternalSystemUtil.linkExternalProject(systemId, projectSettings, project, resultListener, false, ProgressExecutionMode.IN_BACKGROUND_ASYNC)
}

@RequiresEdt
fun changeLinkedExternalProjectPath(
  project: Project,
  systemId: ProjectSystemId,
  newProjectPath: VirtualFile,
  workspace: ExternalWorkspace?
) {
  val systemSettings = ExternalSystemApiUtil.getSettings(project, systemId)
  val allProjectSettings = systemSettings.linkedProjectsSettings
  // Both zero and several linked settings fail with IllegalStateException, because there is no
  // single project to move.
  if (allProjectSettings.isEmpty()) {
    throw IllegalStateException("No ${systemId.readableName} projects linked. Please link new project first")
  }
  if (allProjectSettings.size > 1) {
    throw IllegalStateException("Multiple Makefile projects linked. Can't update project path. Linked projects: $allProjectSettings")
  }
  val projectSettings = allProjectSettings.first()
  val oldProjectPath = projectSettings.externalProjectPath
  CLionExternalLog.LOG.info(
    """Updating ${systemId.getReadableName()} "${project.name}" project path.
                               | Old path: $oldProjectPath.
                               | New path: $newProjectPath""".trimMargin()
  )
  // The existing settings object is edited in place and then stored back as the only linked entry.
  projectSettings.externalProjectPath = newProjectPath.path
  systemSettings.setLinkedProjectsSettings(listOf(projectSettings))

  // A null workspace is skipped. Otherwise the workspace selects the new directory, given as a NIO
  // path.
  workspace?.selectProjectDir(newProjectPath.toNioPath())

  // Data kept under the old path is dropped, since no linked project points there any more.
  ExternalProjectsManagerImpl.getInstance(project).forgetExternalProjectData(systemId, oldProjectPath)
}

/**
 * Does nothing in headless mode. Otherwise it waits until the project has opened, then posts to
 * the UI thread in the non-modal state, and the request is dropped if the project is disposed
 * first.
 */
fun showBuildToolWindow(project: Project) {
  // Logs the caller's stack at debug level to show what asked for the window.
  CLionExternalLog.LOG.debug("Show Build tool window", ExceptionUtil.currentStackTrace())
  if (!ApplicationManager.getApplication().isHeadlessEnvironment) {
    StartupManager.getInstance(project).runAfterOpened {
      ApplicationManager.getApplication().invokeLater(
        {
          val toolWindow = BuildContentManager.getInstance(project).getOrCreateToolWindow()
          // A window that is unavailable or already visible is left alone.
          if (toolWindow.isAvailable && !toolWindow.isVisible) {
            toolWindow.show(null)
          }
        }, ModalityState.nonModal(), project.getDisposed()
      )
    }
  }
}
