/*
 * Builds argument lists for Meson command-line invocations. Each subtype seeds its list with a
 * subcommand and any fixed switches, and builder methods append further switches in call order.
 * Configure maps its enum choices to --name=value switches, Setup places the build directory after
 * its options, and Compile adds an optional target before its options. Types declared as object
 * are singletons, so any switch added to them stays in the shared list for every later caller.
 */
package com.jetbrains.cidr.meson.instance

import org.jetbrains.annotations.NonNls

sealed class MesonCommand(command: String, vararg requiredSwitches: String) {
    /**
     * The list is mutable so builders can append to it. commandLine() hands out this same list, so
     * switches added after that call still show up in it.
     */
    private val commandLine = mutableListOf(command, *requiredSwitches)

    @NonNls
    fun commandLine(): List<String> = commandLine

    class Configure : MesonCommand("configure") {
        enum class BackendType(val consoleString: String) {
            NINJA("ninja"),
            VS("vs"),
            VS2010("vs2010"),
            VS2012("vs2012"),
            VS2013("vs2013"),
            VS2015("vs2015"),
            VS2017("vs2017"),
            VS2019("vs2019"),
            VS2020("vs2022"),
            XCODE("xcode"),
            NONE("none")
        }

        /**
         * Each with... call appends another switch even if one of the same kind was added before;
         * two withBuildType calls leave both --buildtype switches in the list.
         */
        fun withBackend(backendType: BackendType) = apply { withSwitch("--backend=${backendType.consoleString}") }

        enum class BuildType(val consoleString: String) {
            PLAIN("plain"),
            DEBUG("debug"),
            DEBUGOPTIMIZED("debugoptimized"),
            RELEASE("release"),
            MINSIZE("minsize"),
            CUSTOM("custom")
        }

        fun withBuildType(buildType: BuildType) = apply { withSwitch("--buildtype=${buildType.consoleString}") }

        enum class AutoFeatures(val consoleString: String) {
            ENABLED("enabled"),
            DISABLED("disabled"),
            AUTO("auto")
        }

        fun withAutoFeatures(autoFeatures: AutoFeatures) = apply { withSwitch("--auto-features=${autoFeatures.consoleString}") }

        enum class DefaultLibraryType(val consoleString: String) {
            SHARED("shared"),
            STATIC("static"),
            BOTH("both")
        }

        fun withDefaultLibrary(defaultLibraryType: DefaultLibraryType) = apply { withSwitch("--default-library=${defaultLibraryType.consoleString}") }

        enum class WarningLevel(val consoleString: String) {
            LEVEL_0("0"),
            LEVEL_1("1"),
            LEVEL_2("2"),
            LEVEL_3("3"),
            LEVEL_EVERYTHING("everything")
        }

        fun withWarningLevel(warningLevel: WarningLevel) = apply { withSwitch("--warnlevel=${warningLevel.consoleString}") }

        fun withWerror() = apply { withSwitch("--werror") }

        enum class OptimizationLevel(val consoleString: String) {
            OPTIMIZATION_PLAIN("plain"),
            OPTIMIZATION_0("0"),
            OPTIMIZATION_G("g"),
            OPTIMIZATION_1("1"),
            OPTIMIZATION_2("2"),
            OPTIMIZATION_3("3"),
            OPTIMIZATION_S("s")
        }

        fun withOptimizationLevel(optimizationLevel: OptimizationLevel) = apply { withSwitch("--optimization=${optimizationLevel.consoleString}") }
    }

    override fun toString() = "MesonCommand(commandLine=$commandLine)"


    /**
     * Empty strings are dropped, so callers can pass optional switches without checking them.
     * apply returns the receiver for chaining.
     */
    protected fun withSwitch(@NonNls switch: String): MesonCommand = apply {
        if (switch.isNotEmpty()) {
            commandLine.add(switch)
        }
    }

    fun withSwitches(@NonNls switches: List<String>): MesonCommand = apply {
        switches.forEach { withSwitch(it) }
    }

    object Test : MesonCommand("test")

    /**
     * Options come before the directory: Setup("build", listOf("--prefix=/usr")) gives [setup,
     * --prefix=/usr, build]. reconfigure or wipe then append after the directory.
     */
    class Setup(buildDirectory: String, setupOptions: List<String>) : MesonCommand("setup", *(setupOptions + buildDirectory).toTypedArray()) {
        fun reconfigure() = apply { withSwitch("--reconfigure") }

        fun wipe() = apply { withSwitch("--wipe") }
    }

    /**
     * buildOptions has no default, so omitting targetName requires passing buildOptions by name. A
     * given target precedes the options, as in [compile, app, -j4].
     */
    class Compile(targetName: String? = null, buildOptions: List<String>) : MesonCommand("compile") {
        init {
            if (targetName != null) {
                withSwitch(targetName)
            }
            if (buildOptions.isNotEmpty()) {
                withSwitches(buildOptions)
            }
        }

        companion object {
            val SINCE = com.intellij.openapi.util.Version(0, 54, 0)

            val TARGETS_SELECT_SINCE = com.intellij.openapi.util.Version(0, 55, 0)
        }
    }

    /**
     * Cleaning runs through the compile subcommand with --clean rather than a subcommand of its
     * own.
     */
    object Clean : MesonCommand("compile", "--clean")

    object Dist : MesonCommand("dist") {
        val SINCE = com.intellij.openapi.util.Version(0, 52, 0)
    }

    /**
     * Here the first element is a switch, not a subcommand, while MuonVersion uses the bare word
     * version.
     */
    object Version : MesonCommand("--version")

    object MuonVersion : MesonCommand("version")

    class Install : MesonCommand("install") {
        fun withNoRebuild() = apply { withSwitch("--no-rebuild") }

        fun withOnlyChanged() = apply { withSwitch("--only-changed") }

        companion object {
            val SINCE = com.intellij.openapi.util.Version(0, 47, 0)
        }
    }

    object Subprojects {
        val SINCE = com.intellij.openapi.util.Version(0, 49, 0)

        object Update : MesonCommand("subprojects", "update")

        object Download : MesonCommand("subprojects", "download")

        object Purge : MesonCommand("subprojects", "purge")
    }
}
