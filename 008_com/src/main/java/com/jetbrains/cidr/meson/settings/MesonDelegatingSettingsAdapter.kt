/*
 * Wraps a generic external-system settings listener, so the generic events are handled by
 * DelegatingExternalSystemSettingsListener with the given delegate. Every Meson-specific change
 * callback gets an empty body. Subclasses override only the Meson changes they react to, and every
 * other one is silently ignored.
 */
package com.jetbrains.cidr.meson.settings

import com.intellij.openapi.externalSystem.settings.DelegatingExternalSystemSettingsListener
import com.intellij.openapi.externalSystem.settings.ExternalSystemSettingsListener

open class MesonDelegatingSettingsAdapter(
    delegate: ExternalSystemSettingsListener<MesonProjectSettings>
) : DelegatingExternalSystemSettingsListener<MesonProjectSettings>(delegate), MesonSettingsListener {
  override fun onToolchainChanged(oldToolchainName: String?, newToolchainName: String?) {}

  override fun onSetupOptionsChanged(oldMesonSetupOptions: List<String>, newMesonSetupOptions: List<String>) {}

  override fun onBuildDirectoryChanged(oldBuildDirectory: String, newBuildDirectory: String) {}

  override fun onBuildOptionsChanged(oldBuildOptions: List<String>, newBuildOptions: List<String>) {}

  override fun onMesonExecutableChanged(oldMesonExecutable: String, newMesonExecutable: String) {}

  override fun onCompilerInfoSelectionChanged(
    oldCompilerInfoSelection: MesonProjectSettings.MesonProfile.CompilerInfoSelection,
    newCompilerInfoSelection: MesonProjectSettings.MesonProfile.CompilerInfoSelection
  ) {}
}
