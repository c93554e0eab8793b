/*
 * Toolbar action that opens the project's Meson build file in the editor; being dumb-aware, it
 * stays usable during indexing.
 */
package com.jetbrains.cidr.meson.toolwindow

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.meson.MesonUtil
import com.jetbrains.cidr.meson.bundle.MesonBundle

class OpenMesonBuildFileAction(
  val project: Project,
) : DumbAwareAction() {

  /**
   * Presentation updates for this action run on a background thread rather than the event dispatch
   * thread.
   */
  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  init {
    templatePresentation.text = MesonBundle.message("open.meson.build.file.action.name")
    templatePresentation.icon = AllIcons.FileTypes.Config
  }

  override fun actionPerformed(e: AnActionEvent) {
    // Uses the project given at construction, not the event's project, and does nothing when no
    // Meson file is found.
    val file = MesonUtil.findMesonFile(project) ?: return

    FileEditorManager.getInstance(project).openFile(file)
  }
}
