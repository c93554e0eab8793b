/*
 * Defines the read-only view of shared Makefile project settings and the defaults used when they
 * are unset. Nullable build and clean targets fall back to "all" and "clean" through the OrDefault
 * getters. EFFECTIVE_DEFAULT_BUILD_OPTIONS is computed once, when the companion is initialised, by
 * asking a GNU-type switch builder for a jobs switch.
 */
package com.jetbrains.cidr.cpp.makefile.settings

import com.jetbrains.cidr.cpp.execution.build.getDefaultBuildProcesses
import com.jetbrains.cidr.cpp.makefile.project.resolver.MakefileProjectAnalyzer
import com.jetbrains.cidr.cpp.makefile.tool.MakeSwitchBuilder
import com.jetbrains.cidr.cpp.makefile.tool.MakeType

interface MkSharedSettingsHolder {

    companion object {
        const val DEFAULT_PRE_CONFIGURE_COMMANDS = ""
        const val DEFAULT_RESOLVE_BUILD_TARGET = "all"
        const val DEFAULT_RESOLVE_CLEAN_TARGET = "clean"
        const val DEFAULT_BUILD_DIRECTORY = "."
        const val DEFAULT_BUILD_OPTIONS = ""
        const val DEFAULT_SWITCHES = ""
        val DEFAULT_ANALYZER_TYPE = MakefileProjectAnalyzer.Type.OUTPUT_PARSING

        /**
         * The switches are joined with single spaces, and the default process count is read only
         * at initialisation, not on each access.
         */
        val EFFECTIVE_DEFAULT_BUILD_OPTIONS = MakeSwitchBuilder.getInstance(MakeType.GNU)
            .withJobs(getDefaultBuildProcesses())
            .build()
            .joinToString(separator = " ")
    }

    val buildSystemName: String?
    val buildDirectory: String
    val preConfigureCommands: String
    val buildTarget: String?
    val buildTargetOrDefault: String
        get() = buildTarget ?: DEFAULT_RESOLVE_BUILD_TARGET
    val cleanTarget: String?
    val cleanTargetOrDefault: String
        get() = cleanTarget ?: DEFAULT_RESOLVE_CLEAN_TARGET
    val analyzerType: MakefileProjectAnalyzer.Type
    val switches: String
}
