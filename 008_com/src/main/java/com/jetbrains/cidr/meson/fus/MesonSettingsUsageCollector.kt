/*
 * Reports the Meson settings of a project as metrics in the log group "meson.settings". getMetrics
 * reads the profile of the first linked Meson project, looks up its toolchain and parses its setup
 * options. It always emits a "profile" metric, and adds a "setup_options" metric only when the
 * options parse. With no linked project or no profile, it returns an empty set. All fields and
 * events are private top-level values registered on GROUP.
 */
package com.jetbrains.cidr.meson.fus

import com.intellij.internal.statistic.beans.MetricEvent
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.meson.MesonUtil
import com.jetbrains.cidr.meson.instance.options.MesonOptionsCommand
import com.jetbrains.cidr.meson.settings.MesonProjectSettings

class MesonSettingsUsageCollector : ProjectUsagesCollector() {

    override fun getGroup(): EventLogGroup = GROUP

    override fun getMetrics(project: Project): Set<MetricEvent> {
        // Only the first linked project is reported; with none, there is nothing to collect.
        val setting: MesonProjectSettings = MesonUtil.linkedProjectSettings(project).firstOrNull()
                ?: return emptySet()

        val profile = setting.profile() ?: return emptySet()
        // The default settings' profile serves only as the reference for the build-directory
        // comparison below.
        val defaultProfile = MesonProjectSettings.default().profile()
        val toolchain = CPPToolchains.getInstance().getToolchainByNameOrDefault(profile.toolchainName)
        // May give null, in which case the setup-options metric is skipped below.
        val highLevelOptions = MesonOptionsCommand.safelyParseOptions(profile.setupOptions)

        val metrics = mutableSetOf<MetricEvent>()

        // For example, a profile with no toolchain name and the default build directory logs
        // is_default_toolchain=true and is_default_build_directory=true. A null toolchain logs its
        // kind as "unknown".
        val profileMetric = PROFILE.metric(
                profile.toolchainName == null,
                toolchain?.toolSetKind,
                profile.buildDir == defaultProfile.buildDir
        )
        metrics.add(profileMetric)

        if (highLevelOptions != null) {
            // The vararg event takes fields paired with their values through with.
            val optionsMetric = SETUP_OPTIONS.metric(
                    optionBackend with highLevelOptions.backend,
                    optionBuildType with highLevelOptions.buildType,
                    optionNativeFilePresent with (highLevelOptions.nativeFile != null),
                    optionCrossFilePresent with (highLevelOptions.crossFile != null),
            )
            metrics.add(optionsMetric)
        }

        return metrics
    }
}

private val GROUP = EventLogGroup(
        id = "meson.settings",
        version = 3
)


private val isDefaultToolchain = EventFields.Boolean("is_default_toolchain")

/**
 * A null toolchain kind is logged as the text "unknown".
 */
private val toolchainKind = EventFields.NullableEnum<CPPToolSet.Kind>(
        "toolchain_kind",
        "unknown",
)

private val isDefaultBuildDirectory = EventFields.Boolean("is_default_build_directory")

private val PROFILE = GROUP.registerEvent(
        "profile",
        isDefaultToolchain,
        toolchainKind,
        isDefaultBuildDirectory
)


/**
 * A missing backend or build type is logged as "none".
 */
private val optionBackend = EventFields.NullableEnum<MesonOptionsCommand.Backend>("backend", "none")

private val optionBuildType = EventFields.NullableEnum<MesonOptionsCommand.BuildType>("build_type", "none")

/**
 * Only whether native or cross files are present is recorded, not their paths.
 */
private val optionNativeFilePresent =  EventFields.Boolean("is_native_file_present")

private val optionCrossFilePresent = EventFields.Boolean("is_cross_file_present")

private val SETUP_OPTIONS = GROUP.registerVarargEvent(
        "setup_options",
        optionBackend,
        optionBuildType,
        optionNativeFilePresent,
        optionCrossFilePresent
)
