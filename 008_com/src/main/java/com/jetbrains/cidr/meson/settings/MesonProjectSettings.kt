/*
 * Holds Meson project settings as a list of profiles on top of the external-system project
 * settings, and profile() reads only the first one. New instances come from default() or one of
 * the clone overloads, and both clones pass through copyTo so the inherited fields carry over.
 */
package com.jetbrains.cidr.meson.settings

import com.intellij.openapi.externalSystem.settings.ExternalProjectSettings
import com.intellij.openapi.project.Project
import com.intellij.util.xmlb.annotations.XCollection
import com.jetbrains.cidr.meson.MesonWorkspace
import com.jetbrains.cidr.meson.bundle.MesonBundle
import java.nio.file.Path

class MesonProjectSettings private constructor(
    @XCollection(elementTypes = [MesonProfile::class])
    val profiles: List<MesonProfile> = listOf(MesonProfile())
) : ExternalProjectSettings() {

    override fun clone(): MesonProjectSettings {
        // Each profile is duplicated with the data-class copy(), so reassigning a field on a
        // cloned profile leaves this object's profile unchanged.
        return MesonProjectSettings(this.profiles.map{ it.copy() }).also { this.copyTo(it) }
    }

    /**
     * The newProfiles list is used as given, without copying it.
     */
    fun clone(newProfiles: List<MesonProfile>): MesonProjectSettings =
        MesonProjectSettings(newProfiles).also { this.copyTo(it) }

    /**
     * Throws NoSuchElementException if profiles is empty; the default list holds one profile.
     */
    fun profile() = profiles.first()

    data class MesonProfile(
        var name: String = "Default",
        var buildDir: String = "buildDir",
        var setupOptions: List<String> = MesonSettingsUtil.DEFAULT_SETUP_OPTIONS,
        var toolchainName: String? = null,
        var buildOptions: List<String> = MesonSettingsUtil.DEFAULT_BUILD_OPTIONS,
        var mesonExecutable: String = "meson",
        var compilerInfoSelection: CompilerInfoSelection = CompilerInfoSelection.AUTOMATICALLY,
    ) {
        fun getBuildPath(project: Project): Path = getBuildPath(MesonWorkspace.getInstance(project).projectPath)

        // A relative buildDir resolves under projectPath, so /p with the default "buildDir" gives
        // /p/buildDir. Path.resolve returns an absolute buildDir unchanged.
        fun getBuildPath(projectPath: Path): Path = projectPath.resolve(buildDir)

        enum class CompilerInfoSelection(val displayName: String) {
            AUTOMATICALLY(MesonBundle.message("settings.profile.tab.compiler.info.automatic")),
            BUILD(MesonBundle.message("settings.profile.tab.compiler.info.force.build")),
            HOST(MesonBundle.message("settings.profile.tab.compiler.info.force.host")),
        }
    }

    companion object {
        @JvmStatic
        fun default(): MesonProjectSettings {
            return MesonProjectSettings().also {
                it.setupNewProjectDefault()
            }
        }
    }
}
