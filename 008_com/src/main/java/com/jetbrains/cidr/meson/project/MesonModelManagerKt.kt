/*
 * Turns imported Meson target data into the build-target objects that the model manager stores.
 * Each imported target becomes a MesonBuildTarget, whose configuration joins profile settings
 * (name, toolchain, build path, executable) with the target's own name, output file, type and
 * resolve-configuration id. allTarget builds the one project-wide entry from the profile alone.
 */
@file:JvmName("MesonModelManagerKt")

package com.jetbrains.cidr.meson.project

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.meson.execution.build.MesonBuildAllConfiguration
import com.jetbrains.cidr.meson.execution.build.MesonBuildAllTarget
import com.jetbrains.cidr.meson.execution.build.MesonBuildConfiguration
import com.jetbrains.cidr.meson.execution.build.MesonBuildTarget
import com.jetbrains.cidr.meson.execution.build.MesonBuildTargetConfiguration
import com.jetbrains.cidr.meson.settings.MesonProjectSettings

internal fun MesonExternalProjectData.Target.asBuildTarget(profile: MesonProjectSettings.MesonProfile, project: Project): MesonBuildTarget {
    // The resolveConfigurationId passed here is the key of the model manager's lookup; a target
    // given null cannot be found through findTarget.
    val configuration = MesonBuildTargetConfiguration(
        profile.name,
        profile.toolchainName,
        name,
        profile.getBuildPath(project),
        profile.mesonExecutable,
        this.outputFile,
        type.getTargetType(),
        this.resolveConfigurationId,
    )
    return MesonBuildTarget(project.name, name, configuration)
}

internal fun allTarget(profile: MesonProjectSettings.MesonProfile, project: Project): MesonBuildAllTarget {
    return MesonBuildAllTarget(
        project.name,
        MesonBuildAllConfiguration(
            profile.name,
            profile.toolchainName,
            profile.getBuildPath(project),
            profile.mesonExecutable,
        )
    )
}

/**
 * Maps each source type to its same-named configuration type; because when is used as an
 * expression without else, adding a source value stops compilation until a branch is added.
 */
private fun MesonExternalProjectData.Target.Type.getTargetType(): MesonBuildConfiguration.Type =
    when (this) {
        MesonExternalProjectData.Target.Type.Executable -> MesonBuildConfiguration.Type.Executable
        MesonExternalProjectData.Target.Type.Library -> MesonBuildConfiguration.Type.Library
        MesonExternalProjectData.Target.Type.Custom -> MesonBuildConfiguration.Type.Custom
        MesonExternalProjectData.Target.Type.Other -> MesonBuildConfiguration.Type.Other
    }
