@file:JvmName("MakefileProjects")

package com.jetbrains.cidr.cpp.makefile

import com.intellij.openapi.externalSystem.service.execution.ProgressExecutionMode
import com.intellij.openapi.externalSystem.util.ExternalSystemUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.makefile.settings.MakefileProjectSettings

/**
 * Makes [projectDirectory] the Makefile project of [project]: the Makefile workspace takes it as its folder, and the
 * project is linked with default settings and loaded.
 */
fun linkMakefileProject(project: Project, projectDirectory: VirtualFile) {
  val workspace = MakefileWorkspace.getInstance(project)
  if (!workspace.isInitialized) workspace.initialize(projectDirectory.toNioPath().toFile())
  val settings = MakefileProjectSettings.default_().apply { externalProjectPath = projectDirectory.path }
  ExternalSystemUtil.linkExternalProject(MakefileUtil.ID, settings, project, null, false, ProgressExecutionMode.IN_BACKGROUND_ASYNC)
}
