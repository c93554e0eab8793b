/*
 * Settings page for the first linked Meson project. It edits a cloned copy of that project's
 * settings through a MesonProfileConfigurable and writes them back only on apply. When no project
 * is linked, both fields stay null: the page shows an empty-text panel, isModified reports false,
 * and reset and apply do nothing. createComponent pauses the toolchains listener and
 * disposeUIResources resumes it, so the two calls must come in pairs.
 */
package com.jetbrains.cidr.meson.ui

import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.ui.components.JBPanelWithEmptyText
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.settings.MesonProjectSettings
import com.jetbrains.cidr.meson.settings.MesonSettings
import com.jetbrains.cidr.meson.settings.MesonSettingsListener
import com.jetbrains.cidr.meson.settings.MesonToolchainsListener
import javax.swing.JComponent

class MesonConfigurable(val project: Project) : SearchableConfigurable {

  private var projectSettings: MesonProjectSettings?

  private var profileConfigurable: MesonProfileConfigurable?

  init {
    // Cloning keeps edits made in the dialog out of the live settings until apply.
    projectSettings = (MesonSettings.getInstance(project).linkedProjectsSettings
      .firstOrNull() as MesonProjectSettings?)?.clone()
    profileConfigurable = projectSettings?.let {
      MesonProfileConfigurable(it.profile(), project)
    }
  }

  override fun createComponent(): JComponent {
    MesonToolchainsListener.pauseListener()
    return profileConfigurable?.createComponent() ?: JBPanelWithEmptyText().withEmptyText(MesonBundle.message("settings.global.configurable.empty.text"))
  }

  override fun isModified(): Boolean {
    return profileConfigurable?.isModified() ?: false
  }

  override fun reset() {
    profileConfigurable?.reset()
  }

  override fun apply() {
    val profileConfigurable = profileConfigurable ?: return
    var projectSettings = projectSettings ?: return

    profileConfigurable.apply()

    // The stored clone is refreshed so that later applies start from the settings just written.
    projectSettings = projectSettings.clone(newProfiles = listOf(profileConfigurable.profile))
    this.projectSettings = projectSettings

    val settings = MesonSettings.getInstance(project)
    val oldProjectSettingsList = settings.linkedProjectsSettings
    // Drops the entry with the same external project path and appends the new one. The project
    // therefore appears once, now at the end of the list.
    val newProjectSettingsList = oldProjectSettingsList
      .filter { (it as MesonProjectSettings).externalProjectPath != projectSettings.externalProjectPath }
      .plus(projectSettings)

    // Wrapping the assignment in onBulkChangeStart/onBulkChangeEnd lets listeners treat the list
    // replacement as one change.
    val publisher = settings.publisher as MesonSettingsListener
    publisher.onBulkChangeStart()
    // The finally keeps start and end balanced even if the assignment throws.
    try {
      settings.linkedProjectsSettings = newProjectSettingsList
    }
    finally {
      publisher.onBulkChangeEnd()
    }
  }

  override fun disposeUIResources() {
    try {
      // Unpausing in finally means the toolchains listener resumes even when disposing the profile
      // page fails.
      profileConfigurable?.let { Disposer.dispose(it) }
    }
    finally {
      MesonToolchainsListener.unpauseListener()
    }
  }

  override fun getDisplayName(): String = MesonBundle.message("meson")

  override fun getId(): String = "MesonSettings"

  override fun getHelpTopic(): String = "reference.build.meson"
}
