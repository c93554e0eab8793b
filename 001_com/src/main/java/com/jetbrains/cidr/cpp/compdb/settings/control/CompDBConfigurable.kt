/*
 * Supplies the Compilation Database page of the settings dialog on top of the platform
 * external-system configurable. When the project has no linked Compilation Database settings, the
 * page is only a panel with an explanatory empty text; otherwise the base class builds per-project
 * controls through CompDBProjectSettingsControl. The toolchains listener is paused when the
 * component is created and resumed when the UI resources are disposed.
 */
package com.jetbrains.cidr.cpp.compdb.settings.control

import com.intellij.openapi.externalSystem.service.settings.AbstractExternalSystemConfigurable
import com.intellij.openapi.externalSystem.util.ExternalSystemSettingsControl
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBPanelWithEmptyText
import com.jetbrains.cidr.cpp.compdb.CompDBBundle
import com.jetbrains.cidr.cpp.compdb.ID
import com.jetbrains.cidr.cpp.compdb.settings.CompDBProjectSettings
import com.jetbrains.cidr.cpp.compdb.settings.CompDBSettings
import com.jetbrains.cidr.cpp.compdb.settings.CompDBSettingsListener
import com.jetbrains.cidr.cpp.compdb.settings.CompDBToolchainsListener

import javax.swing.JComponent

/**
 * The Compilation Database project settings configurable
 * in the appropriate section of the settings dialog.
 */
class CompDBConfigurable(project: Project) : AbstractExternalSystemConfigurable<
  CompDBProjectSettings,
  CompDBSettingsListener,
  CompDBSettings>(project, ID) {

  override fun createComponent(): JComponent? {
    // The pause comes before the empty check, so it also applies when the placeholder panel is
    // returned; disposeUIResources is where it is resumed.
    CompDBToolchainsListener.pauseListener()
    if (CompDBSettings.getInstance(project).linkedProjectsSettings.isEmpty()) {
      return JBPanelWithEmptyText().withEmptyText(CompDBBundle.message("configurable.empty.text"))
    }
    return super.createComponent()
  }

  override fun getDisplayName() = CompDBBundle.message("compdb")
  override fun getId(): String = "CompDBSettings"
  override fun getHelpTopic(): String = "reference.build.compilation.database"

  override fun createProjectSettingsControl(settings: CompDBProjectSettings) = CompDBProjectSettingsControl(project, settings)
  /**
   * Null means there is no system-wide settings section, so only per-project controls appear.
   */
  override fun createSystemSettingsControl(settings: CompDBSettings): ExternalSystemSettingsControl<CompDBSettings>? {
    return null
  }

  override fun newProjectSettings() = CompDBProjectSettings.default()
  override fun disposeUIResources() {
    try {
      super.disposeUIResources()
    } finally {
      // Resuming in finally keeps the listener from staying paused if the base disposal throws.
      CompDBToolchainsListener.unpauseListener()
    }
  }
}
