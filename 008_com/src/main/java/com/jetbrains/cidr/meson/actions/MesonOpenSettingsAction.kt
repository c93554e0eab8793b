/*
 * Opens the settings dialog on the MesonConfigurable page. As a DumbAwareAction it stays available
 * while indexes are being built.
 */
package com.jetbrains.cidr.meson.actions

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.ui.MesonConfigurable

class MesonOpenSettingsAction : DumbAwareAction(
  MesonBundle.messagePointer("open.settings.action.name"),
  MesonBundle.messagePointer("open.settings.action.description"),
  AllIcons.General.Settings
) {

  override fun actionPerformed(e: AnActionEvent) {
    openSettings(e.project)
  }

  companion object {

    /**
     * Static entry so other code can open the same page; a null project from the event is passed
     * on as is.
     */
    @JvmStatic
    fun openSettings(project: Project?) {
      ShowSettingsUtil.getInstance().showSettingsDialog(project, MesonConfigurable::class.java)
    }
  }
}
