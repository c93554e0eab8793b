/*
 * Declares callbacks for changes to single fields of a Meson profile, added to the generic
 * external-system settings callbacks. MesonSettings publishes them on TOPIC, with the old value as
 * the first argument and the new value as the second, and subscribers get them through the message
 * bus.
 */
package com.jetbrains.cidr.meson.settings

import com.intellij.openapi.externalSystem.settings.ExternalSystemSettingsListener
import com.intellij.util.messages.Topic

interface MesonSettingsListener : ExternalSystemSettingsListener<MesonProjectSettings>  {

    /**
     * Either name may be null, which is the default toolchainName of a profile.
     */
    fun onToolchainChanged(
        oldToolchainName: String?,
        newToolchainName: String?,
    )

    fun onSetupOptionsChanged(
        oldMesonSetupOptions: List<String>,
        newMesonSetupOptions: List<String>
    )

    fun onBuildDirectoryChanged(
        oldBuildDirectory: String,
        newBuildDirectory: String
    )

    fun onBuildOptionsChanged(
        oldBuildOptions: List<String>,
        newBuildOptions: List<String>
    )

    fun onMesonExecutableChanged(
        oldMesonExecutable: String,
        newMesonExecutable: String
    )

    fun onCompilerInfoSelectionChanged(
        oldCompilerInfoSelection: MesonProjectSettings.MesonProfile.CompilerInfoSelection,
        newCompilerInfoSelection: MesonProjectSettings.MesonProfile.CompilerInfoSelection
    )

    companion object {
        // Publishers and subscribers must share this one Topic object; the string only names it.
        val TOPIC: Topic<MesonSettingsListener> = Topic.create("Meson specific settings", MesonSettingsListener::class.java)
    }
}
