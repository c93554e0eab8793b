/*
 * Adds a toolchain selector to a linked Compilation Database project's settings and stores the
 * choice in CompDBLocalSettings rather than in the passed project settings. A baseline State read
 * from local settings is compared with a State rebuilt from the combo box to report changes. Apply
 * writes the selection, updateInitialExtraSettings moves the baseline to it, and reset puts the
 * baseline back into the box.
 */
package com.jetbrains.cidr.cpp.compdb.settings.control

import com.intellij.openapi.externalSystem.service.settings.AbstractExternalProjectSettingsControl
import com.intellij.openapi.externalSystem.util.PaintAwarePanel
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.jetbrains.cidr.cpp.compdb.settings.CompDBLocalSettings
import com.jetbrains.cidr.cpp.compdb.settings.CompDBProjectSettings

/**
 * The Compilation Database project settings control
 * in the appropriate section of the settings dialog.
 */
class CompDBProjectSettingsControl(project: Project?, initialSettings: CompDBProjectSettings) :
  AbstractExternalProjectSettingsControl<CompDBProjectSettings>(project, initialSettings) {
  /**
   * Without a project the baseline has no toolchain name, so any non-null selection counts as
   * modified.
   */
  private var initialState = if (project == null) State(null) else State(CompDBLocalSettings.getInstance(project))
  private val myToolchainComboBox by lazy { ToolchainComboBox() }
  /**
   * Rebuilt on every read, so it reflects what the combo box shows right now.
   */
  private val currentState: State get() = State(myToolchainComboBox.toolchainName)

  override fun fillExtraControls(content: PaintAwarePanel, indentLevel: Int) {
    myToolchainComboBox.fillUI(content, indentLevel)
  }

  override fun applyExtraSettings(projectSettings: CompDBProjectSettings) {
    // Does nothing when there is no project.
    project?.let { CompDBLocalSettings.getInstance(it).toolchainName = currentState.toolchainName }
  }

  override fun isExtraSettingModified() = initialState != currentState
  override fun updateInitialExtraSettings() {
    initialState = currentState
  }

  override fun resetExtraSettings(isDefaultModuleCreation: Boolean) {
    myToolchainComboBox.reset(initialState.toolchainName)
  }

  override fun disposeUIResources() {
    Disposer.dispose(myToolchainComboBox)
    super.disposeUIResources()
  }

  override fun validate(settings: CompDBProjectSettings): Boolean {
    // No extra checks are made; every settings value is accepted.
    return true
  }
}
