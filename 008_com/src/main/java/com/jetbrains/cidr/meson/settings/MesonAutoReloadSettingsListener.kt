/*
 * Queues a reload of the project's Meson workspace when the toolchain, setup options, build
 * directory, Meson executable or compiler selection changes. Each of these callbacks discards the
 * old and new values and calls one shared private helper.
 */
package com.jetbrains.cidr.meson.settings

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.meson.MesonWorkspace
import com.jetbrains.cidr.meson.project.runAfterMesonInitialized

class MesonAutoReloadSettingsListener(val project: Project) : MesonSettingsAdapter() {
  override fun onToolchainChanged(oldToolchainName: String?, newToolchainName: String?) {
    scheduleReload()
  }

  override fun onSetupOptionsChanged(oldMesonSetupOptions: List<String>, newMesonSetupOptions: List<String>) {
    scheduleReload()
  }

  override fun onBuildDirectoryChanged(oldBuildDirectory: String, newBuildDirectory: String) {
    scheduleReload()
  }

  override fun onMesonExecutableChanged(oldMesonExecutable: String, newMesonExecutable: String) {
    scheduleReload()
  }

  override fun onCompilerInfoSelectionChanged(
    oldCompilerInfoSelection: MesonProjectSettings.MesonProfile.CompilerInfoSelection,
    newCompilerInfoSelection: MesonProjectSettings.MesonProfile.CompilerInfoSelection
  ) {
    scheduleReload()
  }

  /**
   * The workspace is looked up right away, but the reload is passed as a callback to
   * runAfterMesonInitialized instead of being called directly. That helper decides when it runs.
   */
  private fun scheduleReload() {
    val mesonWorkspace = MesonWorkspace.getInstance(project)
    project.runAfterMesonInitialized(mesonWorkspace) { mesonWorkspace.scheduleReload() }
  }
}
