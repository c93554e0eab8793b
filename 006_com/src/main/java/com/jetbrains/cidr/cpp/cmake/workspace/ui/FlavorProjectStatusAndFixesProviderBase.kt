/*
 * Turns CMake workspace state into an editor notification, a status widget entry and quick-fix
 * actions for one CMake flavor. computeWidgetStatus decides the status, computeProjectNotification
 * converts that same status into a notification, and collectFixes builds the matching list of
 * actions. Both paths use the private reload check. That check needs CMakeProjectsAware to be
 * disabled, a pending reload, and the file to be one of the workspace's CMake dependency files.
 * Subclasses supply the flavor-specific actions and the reload message text.
 */
package com.jetbrains.cidr.cpp.cmake.workspace.ui

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.PlatformProjectOpenProcessor
import com.jetbrains.cidr.CidrWorkspaceBundle
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.actions.ToggleCMakeAutoReloadAction
import com.jetbrains.cidr.cpp.cmake.actions.base.LoadFlavorProjectActionBase
import com.jetbrains.cidr.cpp.cmake.actions.checkFlavor
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeFlavor
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProjectsAware
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeReloadStatusService
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.lang.daemon.OCFileScopeProvider
import com.jetbrains.cidr.project.ui.convertStatus
import com.jetbrains.cidr.project.ui.isExternalFileOrSingleFile
import com.jetbrains.cidr.project.ui.isProjectAwareFile
import com.jetbrains.cidr.project.ui.notifications.EditorNotificationWarningProvider
import com.jetbrains.cidr.project.ui.notifications.ProjectNotification
import com.jetbrains.cidr.project.ui.popup.ProjectFixesProvider
import com.jetbrains.cidr.project.ui.popup.asProjectFixAction
import com.jetbrains.cidr.project.ui.widget.DefaultWidgetStatus
import com.jetbrains.cidr.project.ui.widget.Scope
import com.jetbrains.cidr.project.ui.widget.Status
import com.jetbrains.cidr.project.ui.widget.WidgetStatus
import com.jetbrains.cidr.project.ui.widget.WidgetStatusProvider

/**
 * Provides widget a message that is associated with CMake-specific state: project was not configured,
 * reloading of the project is needed because its structural elements have been changed
 */
abstract class FlavorProjectStatusAndFixesProviderBase(
  protected val flavor: CMakeFlavor
) : EditorNotificationWarningProvider, ProjectFixesProvider, WidgetStatusProvider {

  /**
   * The notification comes entirely from the widget status, so a null status (no file, external or
   * single file, nothing to report) gives no notification.
   */
  override suspend fun computeProjectNotification(project: Project, file: VirtualFile): ProjectNotification? =
    computeWidgetStatus(project, file).convertStatus()

  /**
   * Builds quick fixes in stages: an uninitialized workspace returns early with load or configure
   * actions, while an initialized one may add a file-to-project action and then the reload pair.
   */
  override suspend fun collectFixes(project: Project, file: VirtualFile?, context: DataContext): List<AnAction> {
    val result = mutableListOf<AnAction>()
    // Temp projects get no fixes at all.
    if (PlatformProjectOpenProcessor.isTempProject(project)) {
      return result
    } else if (!CMakeWorkspace.getInstance(project).isInitialized) {
      // If the workspace cannot be loaded, no load or configure actions are offered.
      if (!LoadFlavorProjectActionBase.canLoadWorkspace(project)) return emptyList()
      // The load action is offered only while a file named CMakeLists.txt is open, using
      // FileUtil's name comparison. The configure action below is added for any file.
      if (file != null && FileUtil.namesEqual(file.name, "CMakeLists.txt")) {
        getLoadProjectAction(project)?.let { result.add(it) }
      }
      getConfigureProjectAction(project)?.let { result.add(it) }
      return result
    }
    else if (file != null) {
      // The project-aware check runs inside readAction so it gets read access from this suspend
      // function.
      val isProjectAwareFile = readAction { file.isProjectAwareFile(project) }
      if (isProjectAwareFile && OCFileScopeProvider.waitGetProjectSourceLocationKind(project, file).isOutOfProject) {
        val anyExists = CMakeWorkspace.getInstance(project).cMakeDependencyFiles.any { it.exists() }
        // Adding a file only makes sense if at least one CMake dependency file exists on disk and
        // the flavor check passes.
        if (anyExists && checkFlavor(project, flavor)) {
          result.add(getAddFileToProjectAction(file))
        }
      }
    }

    // This runs for initialized workspaces, so the reload and auto-reload fixes can follow an
    // add-file fix in the same list.
    if (file != null && cmakeNeedsToBeReloaded(project, file) && checkFlavor(project, flavor)) {
      result.add(flavor.projectActionsProvider.reloadAction.asProjectFixAction("cmake.reload.project",
                                         CLionCMakeBundle.message("cmake.autoReloadNotification.reloadChanges")))
      result.add(ToggleCMakeAutoReloadAction().asProjectFixAction("cmake.auto.reload.project",
                                         CLionCMakeBundle.message("cmake.autoReloadNotification.enableAutoReload")))
    }

    return result
  }

  override suspend fun computeWidgetStatus(project: Project, currentFile: VirtualFile?): WidgetStatus? {
    if (currentFile == null ||
        readAction { isExternalFileOrSingleFile(project, currentFile) }) return null
    if (!CMakeWorkspace.getInstance(project).isInitialized) {
      if (!LoadFlavorProjectActionBase.canLoadWorkspace(project)) return null
      // The not-configured warning is project-scoped and shown only on CMakeLists.txt. Other files
      // fall through to the reload check.
      if (FileUtil.namesEqual(currentFile.name, "CMakeLists.txt")) {
        return DefaultWidgetStatus(Status.Warning, Scope.Project,
                                   CidrWorkspaceBundle.message("project.status.widget.not.configured"),
                                   "project.is.not.configured")
      }
    }

    if (cmakeNeedsToBeReloaded(project, currentFile) && checkFlavor(project, flavor)) {
      // A pending reload gives a file-scoped Info status with the subclass's text.
      return DefaultWidgetStatus(Status.Info, Scope.File, projectNeedsToBeReloadedText, "cmake.needs.reload")
    }
    return null
  }

  abstract fun getAddFileToProjectAction(file: VirtualFile): AnAction
  abstract suspend fun getLoadProjectAction(project: Project): AnAction?
  abstract suspend fun getConfigureProjectAction(project: Project): AnAction?
  abstract val projectNeedsToBeReloadedText: String

  /**
   * All three must hold: CMakeProjectsAware disabled, a reload flagged as needed, and the file's
   * java.io.File form listed among the workspace's CMake dependency files.
   */
  private fun cmakeNeedsToBeReloaded(project: Project, file: VirtualFile): Boolean =
    !CMakeProjectsAware.isEnabled() &&
    CMakeReloadStatusService.getInstance(project).isReloadNeeded &&
    CMakeWorkspace.getInstance(project).cMakeDependencyFiles.contains(VfsUtilCore.virtualToIoFile(file))

  /**
   * A fix action that asks the user to select and load a CMake project for the given project,
   * ignoring the event.
   */
  protected class SelectAndLoadProjectAction(private val project: Project) : AnAction() {
    override fun actionPerformed(e: AnActionEvent) {
      LoadFlavorProjectActionBase.selectAndLoadCMakeProject(project)
    }
  }
}
