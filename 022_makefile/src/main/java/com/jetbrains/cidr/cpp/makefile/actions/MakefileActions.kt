package com.jetbrains.cidr.cpp.makefile.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.externalSystem.service.execution.ProgressExecutionMode
import com.intellij.openapi.externalSystem.util.ExternalSystemUtil
import com.intellij.openapi.options.ShowSettingsUtil
import com.jetbrains.cidr.cpp.makefile.MakefileBundle
import com.jetbrains.cidr.cpp.makefile.MakefileUtil
import com.jetbrains.cidr.cpp.makefile.project.resolver.stateFile
import java.nio.file.Files

/**
 * Drops what the last load of the Makefile projects kept and loads them again.
 */
class MakefileCleanAndRefreshProjectAction : AnAction(MakefileBundle.message("action.Makefile.CleanAndRefreshProject.text")) {
  override fun update(e: AnActionEvent) {
    val project = e.project
    e.presentation.isEnabled = project != null && MakefileUtil.linkedProjectSettings(project).isNotEmpty()
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    Files.deleteIfExists(project.stateFile())
    for (settings in MakefileUtil.linkedProjectSettings(project)) {
      ExternalSystemUtil.refreshProject(project, MakefileUtil.ID, settings.externalProjectPath, false, ProgressExecutionMode.IN_BACKGROUND_ASYNC)
    }
  }
}

/**
 * Shows the Makefile settings page.
 */
class MkOpenSettingsAction : AnAction(MakefileBundle.message("action.Makefile.OpenSettings.text")) {
  override fun actionPerformed(e: AnActionEvent) {
    ShowSettingsUtil.getInstance().showSettingsDialog(e.project, MakefileUtil.SETTINGS_ID)
  }
}
