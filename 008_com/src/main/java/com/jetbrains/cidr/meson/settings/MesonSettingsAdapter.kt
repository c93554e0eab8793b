/*
 * Gives a no-op body to every MesonSettingsListener method and to the inherited external-system
 * callbacks. A subscriber can extend this open class and override only the events it handles; used
 * directly, it reacts to nothing.
 */
package com.jetbrains.cidr.meson.settings

open class MesonSettingsAdapter : MesonSettingsListener {
    override fun onToolchainChanged(oldToolchainName: String?, newToolchainName: String?) {}
    override fun onSetupOptionsChanged(oldMesonSetupOptions: List<String>, newMesonSetupOptions: List<String>) {}
    override fun onBuildDirectoryChanged(oldBuildDirectory: String, newBuildDirectory: String) {}
    override fun onBuildOptionsChanged(oldBuildOptions: List<String>, newBuildOptions: List<String>) {}
    override fun onMesonExecutableChanged(oldMesonExecutable: String, newMesonExecutable: String) {}
    override fun onCompilerInfoSelectionChanged(
        oldCompilerInfoSelection: MesonProjectSettings.MesonProfile.CompilerInfoSelection,
        newCompilerInfoSelection: MesonProjectSettings.MesonProfile.CompilerInfoSelection
    ) {}

    /**
     * The callbacks for project rename, linking, unlinking and bulk changes are empty as well.
     */
    override fun onProjectRenamed(oldName: String, newName: String) {}
    override fun onProjectsLinked(settings: Collection<MesonProjectSettings>) {}
    override fun onProjectsUnlinked(linkedProjectPaths: Set<String>) {}

    override fun onBulkChangeStart() {}
    override fun onBulkChangeEnd() {}
}
