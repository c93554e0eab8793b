/*
 * Toolbar action that opens the settings dialog at the Meson configurable page; being dumb-aware,
 * it stays usable during indexing.
 */
package com.jetbrains.cidr.meson.toolwindow

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.DumbAwareAction
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.ui.MesonConfigurable

class ShowMesonExternalSettingsAction : DumbAwareAction() {

  init {
    templatePresentation.text = MesonBundle.message("show.settings.action.name")
    templatePresentation.icon = AllIcons.General.Settings
  }

  override fun actionPerformed(e: AnActionEvent) {
    // The project comes from the event, so the action does nothing when the event has no project.
    val project = e.project ?: return
    ShowSettingsUtil.getInstance().showSettingsDialog(project, MesonConfigurable::class.java)
  }
}
