/*
 * Project-level service that persists Meson settings and tells listeners which profile field
 * changed. The base class keeps the linked project settings, getState copies them into a fresh
 * MesonSettingsState, and loadState passes incoming state back to the base class. checkSettings
 * compares the old and new settings and publishes one event for each differing field on
 * MesonSettingsListener.TOPIC.
 */
package com.jetbrains.cidr.meson.settings

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings
import com.intellij.openapi.externalSystem.settings.ExternalSystemSettingsListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager

@State(name = "MesonSettings")
@Service(Service.Level.PROJECT)
class MesonSettings(
    project: Project
) : AbstractExternalSystemSettings<MesonSettings, MesonProjectSettings, MesonSettingsListener>(MesonSettingsListener.TOPIC, project),
    PersistentStateComponent<MesonSettingsState> {

    override fun subscribe(listener: ExternalSystemSettingsListener<MesonProjectSettings>, parentDisposable: Disposable) {
        // doSubscribe expects a MesonSettingsListener, so the generic listener is wrapped in
        // MesonDelegatingSettingsAdapter first.
        doSubscribe(MesonDelegatingSettingsAdapter(listener), parentDisposable)
    }

    override fun copyExtraSettingsFrom(settings: MesonSettings) {

    }

    /**
     * Only profile() on each side is compared, so a change in any later profile publishes nothing.
     * Lists are compared element by element, and events fire in this fixed order. For example, if
     * toolchainName goes from null to "tc" and all other fields match, only
     * onToolchainChanged(null, "tc") is sent.
     */
    override fun checkSettings(old: MesonProjectSettings, current: MesonProjectSettings) {
        if (old.profile().toolchainName != current.profile().toolchainName) {
            publisher.onToolchainChanged(old.profile().toolchainName, current.profile().toolchainName)
        }
        if (old.profile().setupOptions != current.profile().setupOptions) {
            publisher.onSetupOptionsChanged(old.profile().setupOptions, current.profile().setupOptions)
        }
        if (old.profile().buildDir != current.profile().buildDir) {
            publisher.onBuildDirectoryChanged(old.profile().buildDir, current.profile().buildDir)
        }
        if (old.profile().buildOptions != current.profile().buildOptions) {
            publisher.onBuildOptionsChanged(old.profile().buildOptions, current.profile().buildOptions)
        }
        if (old.profile().mesonExecutable != current.profile().mesonExecutable) {
            publisher.onMesonExecutableChanged(old.profile().mesonExecutable, current.profile().mesonExecutable)
        }
        if (old.profile().compilerInfoSelection != current.profile().compilerInfoSelection) {
            publisher.onCompilerInfoSelectionChanged(old.profile().compilerInfoSelection, current.profile().compilerInfoSelection)
        }
    }

    override fun getState(): MesonSettingsState {
        // Each call builds a new state object instead of keeping one between calls.
        return MesonSettingsState().also {
            this.fillState(it)
        }
    }

    override fun loadState(state: MesonSettingsState) {
        super.loadState(state)
    }

    companion object {
        @JvmStatic
        fun getInstance(project: Project): MesonSettings = project.getService(MesonSettings::class.java)

        @JvmStatic
        fun default(): MesonSettings = getInstance(ProjectManager.getInstance().defaultProject)
    }
}
