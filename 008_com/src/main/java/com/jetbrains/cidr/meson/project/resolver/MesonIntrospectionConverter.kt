/*
 * Turns a Meson introspection result into the IDE's project model: one external module holding a
 * resolve configuration per target, plus a flat list of build-target descriptions. Converting the
 * module first fills the instance-wide `compilers` map with one compiler per language. Entries
 * come first from the introspection's compilers section, using the build or host set chosen by the
 * profile policy, and then from each target's source groups. It then emits per-target language and
 * file configurations that look up that map. Build-target descriptions are produced separately and
 * use only the target type, its first output file and the configuration id. File-level helpers map
 * Meson languages, compiler ids and target types onto IDE kinds, and split a compiler command into
 * executable and switches.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.external.system.model.ExternalModule
import com.jetbrains.cidr.external.system.model.impl.ExternalFileConfigurationBuilder
import com.jetbrains.cidr.external.system.model.impl.ExternalLanguageConfigurationBuilder
import com.jetbrains.cidr.external.system.model.impl.ExternalModuleBuilder
import com.jetbrains.cidr.external.system.model.impl.ExternalResolveConfigurationBuilder
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.CUDALanguageKind
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.workspace.compiler.ClangClCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.ClangCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.MSVCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.NVCCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerResolver
import com.jetbrains.cidr.lang.workspace.compiler.UnknownCompilerKind
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.fus.COMPILER_POLICY
import com.jetbrains.cidr.meson.project.MesonExternalProjectData
import com.jetbrains.cidr.meson.project.resolver.model.MesonCompilerId
import com.jetbrains.cidr.meson.project.resolver.model.MesonIntroCompilers
import com.jetbrains.cidr.meson.project.resolver.model.MesonIntroLanguage
import com.jetbrains.cidr.meson.project.resolver.model.MesonIntroTargets
import com.jetbrains.cidr.meson.project.resolver.model.MesonIntrospection
import com.jetbrains.cidr.meson.project.resolver.model.MesonTargetType
import com.jetbrains.cidr.meson.settings.MesonProjectSettings.MesonProfile.CompilerInfoSelection
import java.io.File
import java.nio.file.Path
import org.jetbrains.annotations.TestOnly

/**
 * Converts [MesonIntrospection] into a [Model] of the external module and its build targets.
 */
class MesonIntrospectionConverter(
    private val resolverContext: MesonResolverContext,
    private val environment: CPPEnvironment,
    private val buildDirectory: Path,
) {

    /**
     * Result of `convert`; the target list is built even when the module has no resolve
     * configurations.
     */
    data class Model(
        val module: ExternalModule,
        val targets: List<MesonExternalProjectData.Target>,
    )

    /**
     * Keyed by IDE language kind and filled through `computeIfAbsent`, so the first source that
     * registers a language wins. It is never cleared, so repeated `convert` calls on one instance
     * keep earlier entries.
     */
    private val compilers: MutableMap<OCLanguageKind, CompilerInfo> = mutableMapOf()

    /**
     * Converts the given [introspection] into a [Model].
     */
    fun convert(introspection: MesonIntrospection): Model {
        debug("Parsing meson introspection")
        val module = convertModule(introspection)
        /**
         * Build-target conversion does not read `compilers`, so its order relative to module
         * conversion does not affect its output.
         */
        val buildTargets = convertBuildTargets(introspection)

        return Model(module, buildTargets)
    }

    private fun convertModule(introspection: MesonIntrospection): ExternalModule {
        debug("Parsing ExternalModule")

        val model = ExternalModuleBuilder()

        // With no targets the compiler info is never read, so `compilers` stays empty and the
        // module has no configurations.
        if (introspection.targets.targets.isEmpty()) {
            warn(resolverContext, MesonBundle.message("converter.no.targets"))
            return model()
        }

        // Must run before the loop, because `convert(target)` drops every source group whose
        // language has no entry in `compilers`.
        readCompilersInfo(introspection)
        for (target in introspection.targets.targets) {
            val builder = convert(target)
            model.withResolveConfiguration(builder())
        }

        return model()
    }

    private fun convertBuildTargets(introspection: MesonIntrospection): List<MesonExternalProjectData.Target> {
        debug("Parsing MesonExternalProjectData.Target")
        // Yields one entry per introspection target, in the same order, including targets without
        // sources.
        return introspection.targets.targets.map(::convertBuildTarget)
    }

    private fun readCompilersInfo(introspection: MesonIntrospection) {
        // Maps a raw compiler executable string to its resolved local path, shared by both passes
        // so each executable is resolved only once.
        val cache = HashMap<String, String>()

        // When the compilers section is absent, only the targets' source groups supply compilers,
        // and those carry no compiler id.
        introspection.compilers?.let { introCompilers ->
            readIntroCompilers(introCompilers, cache)
        }

        // Runs second, so a language already registered from the compilers section, where an id is
        // known, keeps that entry; source groups only fill languages still missing.
        readTargetsCompilers(introspection.targets, cache)

        if (LOG.isDebugEnabled) {
            for ((language, compilerInfo) in compilers) {
                debug("Parsed compiler") { listOf(language, compilerInfo) }
            }
        }
    }

    private fun readIntroCompilers(introCompilers: MesonIntroCompilers, cache: MutableMap<String, String>) {
        val compilerInfoSelectionPolicy = resolverContext.projectSettings.profile().compilerInfoSelection

        // `usedPolicy` is the policy actually applied; AUTOMATICALLY always resolves to HOST or
        // BUILD here.
        val (usedPolicy, compilers) = when (compilerInfoSelectionPolicy) {
            CompilerInfoSelection.BUILD -> {
                LOG.info("User forced build compiler selection.")
                compilerInfoSelectionPolicy to introCompilers.buildCompilers
            }

            CompilerInfoSelection.HOST -> {
                LOG.info("User forced host compiler selection.")
                compilerInfoSelectionPolicy to introCompilers.hostCompilers
            }

            CompilerInfoSelection.AUTOMATICALLY -> {
                val hostCompilers = introCompilers.hostCompilers.values

                // Matches by substring, so a host command such as `["cc", "--sysroot=/opt/sr"]`
                // selects HOST; without any such argument BUILD is used.
                val sysrootDetected = hostCompilers.flatMap { it.compilerCommand }
                    .any { it.contains("--sysroot") }
                if (sysrootDetected) {
                    LOG.info("Cross-compilation with sysroot detected. Selected host compilers to resolve")
                    CompilerInfoSelection.HOST to introCompilers.hostCompilers
                }
                else {
                    CompilerInfoSelection.BUILD to introCompilers.buildCompilers
                }
            }
        }

        // Records the requested policy together with the one actually applied.
        COMPILER_POLICY.log(compilerInfoSelectionPolicy, usedPolicy)
        compilers.forEach { (mesonLanguage, mesonCompiler) ->
            readCompiler(mesonLanguage, mesonCompiler.compilerCommand, mesonCompiler.id, cache)
        }
    }

    // Reads compilers from the targets' source groups, where no compiler id is available
    private fun readTargetsCompilers(introTargets: MesonIntroTargets, cache: MutableMap<String, String>) {
        introTargets.targets.flatMap { it.sources }.forEach { mesonSources ->
            readCompiler(mesonSources.language, mesonSources.compilerCommand, null, cache)
        }
    }

    private fun readCompiler(
        mesonLanguage: MesonIntroLanguage,
        mesonCompilerCommand: List<String>,
        mesonCompilerId: MesonCompilerId?,
        cache: MutableMap<String, String>,
    ) {
        debug("Parsing compiler info") { listOf(mesonLanguage, mesonCompilerCommand, mesonCompilerId) }

        // Unknown languages return silently, while recognised Meson languages with no IDE mapping
        // log a warning before being skipped.
        if (mesonLanguage is MesonIntroLanguage.Unknown) {
            return
        }

        val ocLanguageKind = mesonLanguage.ocLanguageKind
        if (ocLanguageKind == null) {
            LOG.warn("Unsupported language is used in project: $mesonLanguage")
            return
        }

        // The lambda runs only the first time a language kind is seen; later commands for the same
        // language are ignored even if they name another compiler.
        compilers.computeIfAbsent(ocLanguageKind) {
            // `fail` throws `MesonResolverException`, which aborts the whole conversion.
            if (mesonCompilerCommand.isEmpty()) {
                resolverContext.fail(MesonBundle.message("model.compiler.exe.empty.error"))
            }
            val compilerExecutablePath = resolveCompilerExecutable(mesonCompilerCommand, cache)
            // A missing id, as on the source-group path, or an id mapped to Unknown falls through
            // to detection from the resolved executable path and the environment.
            var compilerKind = mesonCompilerId?.ocCompilerKind ?: UnknownCompilerKind
            if (compilerKind is UnknownCompilerKind) {
                compilerKind = OCCompilerResolver.resolve(
                    resolverContext.project,
                    Path.of(compilerExecutablePath),
                    environment,
                )
                if (compilerKind is UnknownCompilerKind) {
                    // If detection also yields Unknown, the entry is still stored with
                    // UnknownCompilerKind and the user is only warned, naming the last command
                    // element.
                    warn(
                        resolverContext,
                        MesonBundle.message("converter.unknown.compiler.executable", mesonCompilerCommand.last())
                    )
                }
            }
            CompilerInfo(compilerKind, compilerExecutablePath)
        }
    }

    private fun resolveCompilerExecutable(compilerCommand: List<String>, cache: MutableMap<String, String>): String {
        // `readCompiler` checks for an empty command first, so there the user-facing `fail`
        // message is raised before this `require` would throw.
        require(compilerCommand.isNotEmpty())

        // A null result means the command starts with a switch and holds no usable absolute path.
        val compilerExecutableCommand = compilerCommand.getCompilerExecutable()
            ?: resolverContext.fail(
                MesonBundle.message(
                    "converter.failed.to.find.compiler.executable",
                    compilerCommand.joinToString(" ")
                )
            )

        // Both an exception and a null local path fall back to the raw string, so the result is
        // never null and the fallback is cached too.
        return cache.computeIfAbsent(compilerExecutableCommand) {
            try {
                val localPath = environment.resolveEnvPathToLocalExecutable(buildDirectory, compilerExecutableCommand)
                localPath.path ?: compilerExecutableCommand
            } catch (e: Exception) {
                compilerExecutableCommand
            }
        }
    }

    private fun convert(target: MesonIntroTargets.Target): ExternalResolveConfigurationBuilder {
        debug("Parsing target info: name=${target.name}")
        // The same id is produced in `convertBuildTarget`, so a target's resolve configuration and
        // its build-target description share one id.
        val id = createConfigurationId(target)
        val resolveConfiguration = ExternalResolveConfigurationBuilder(id, target.name, buildDirectory.toFile())
            .withToolchainName(environment.toolchain.name)

        // Tracks languages already configured for this target; a second source group of the same
        // language logs an error and is dropped, files included.
        val languages = mutableSetOf<OCLanguageKind>()
        for (mesonSource in target.sources) {
            val ocLanguageKind = mesonSource.language.ocLanguageKind ?: continue
            // Skips languages without an IDE mapping or without a registered compiler.
            val compilerInfo = compilers[ocLanguageKind] ?: continue
            if (ocLanguageKind in languages) {
                LOG.error("Multiple source groups for a single language $ocLanguageKind in target ${target.name}")
                continue
            }
            languages += ocLanguageKind
            // Example: the command `["ccache", "cc", "-O2"]` gives executable `cc` and switches
            // `["-O2"]`.
            val compilerSwitches = mesonSource.compilerCommand.getCompilerSwitches()

            val languageConfig = ExternalLanguageConfigurationBuilder(ocLanguageKind)
                .withCompilerKind(compilerInfo.kind)
                .withCompilerExecutable(File(compilerInfo.path))
                .withCompilerSwitches(mesonSource.parameters + compilerSwitches)
            resolveConfiguration.withLanguageConfiguration(languageConfig())
            debug("Parsed language configuration for target ${target.name}") { listOf(languageConfig()) }

            // Generated sources get the same language configuration as regular sources.
            val files = mesonSource.sourceFiles + mesonSource.generatedSourceFiles
            for (file in files) {
                // Each path goes through the environment's path mapping against the build
                // directory to get a local file.
                val localFile = File(environment.toLocalPath(buildDirectory.toFile(), file))
                val fileConfig = ExternalFileConfigurationBuilder(localFile, ocLanguageKind)
                resolveConfiguration.withFileConfiguration(fileConfig())
                debug("Parsed file configuration for target ${target.name}") { listOf(fileConfig()) }
            }
        }

        return resolveConfiguration
    }

    private fun convertBuildTarget(target: MesonIntroTargets.Target): MesonExternalProjectData.Target {
        val targetType = target.type.targetType
        // Only executables get a path, taken from their first output file; libraries, custom and
        // other targets get null.
        val targetPath = if (targetType != MesonExternalProjectData.Target.Type.Executable) {
            null
        } else {
            target.outputFiles.firstOrNull()?.let { environment.toLocalPath(it) }
        }

        val id = createConfigurationId(target)
        return MesonExternalProjectData.Target(target.name, targetType, targetPath, id)
    }

    /**
     * This method generates the IntelliJ configuration ID for the given [target].
     * It uses either the target's name and type or the target's ID,
     * depending on whether the method is invoked in unit test mode.
     *
     * @param target The target for which to generate the configuration ID.
     * @return A string representing the ID of the configuration.
     */
    private fun createConfigurationId(target: MesonIntroTargets.Target): String {
        // In unit-test mode the id becomes `name@type`, e.g. `app@executable`; otherwise Meson's
        // own target id is used.
        val useTargetName = ApplicationManager.getApplication().isUnitTestMode
        return when {
            useTargetName -> target.name + '@' + target.type.type
            else -> target.id
        }
    }

    /**
     * Logs the provided messages with the selected profile from the project settings.
     */
    private fun debug(message: String, lazyDebugValues: () -> List<*> = { emptyList<Unit>() }) {
        // Returning early skips both the string building and the evaluation of the lazy values
        // when debug logging is off.
        if (!LOG.isDebugEnabled)
            return
        val msg = buildString {
            append("Profile '${resolverContext.projectSettings.profile().name}': $message")
            val debugValues = lazyDebugValues()
            if (debugValues.isNotEmpty()) {
                // Example: two values give `Profile 'p': Parsed compiler (2):`, followed by each
                // value on its own line indented by two spaces.
                append(" (${debugValues.size}):")
                for (debugValue in debugValues) {
                    append("\n  ")
                    append(debugValue.toString())
                }
            }
        }
        LOG.debug(msg)
    }

    /**
     * Internal model to store computed compiler info from [MesonIntroCompilers] and [MesonIntroTargets].
     */
    data class CompilerInfo(val kind: OCCompilerKind, val path: String)

    /**
     * Lets tests fill `compilers` without building the module.
     */
    @TestOnly
    internal fun testReadCompilersInfo(introspection: MesonIntrospection) {
        readCompilersInfo(introspection)
    }

    /**
     * Returns the live mutable map under a read-only type, so later reads reflect further changes.
     */
    @TestOnly
    internal fun getTestCompilers(): Map<OCLanguageKind, CompilerInfo> = compilers

}

private val LOG: Logger = Logger.getInstance(MesonIntrospectionConverter::class.java)

/**
 * Languages not listed map to null, which `readCompiler` reports as unsupported and
 * `convert(target)` skips.
 */
private val MesonIntroLanguage.ocLanguageKind: OCLanguageKind?
    get() {
        return when (this) {
            MesonIntroLanguage.C -> CLanguageKind.C
            MesonIntroLanguage.CPP -> CLanguageKind.CPP
            MesonIntroLanguage.ObjectiveC -> CLanguageKind.OBJ_C
            MesonIntroLanguage.ObjectiveCPP -> CLanguageKind.OBJ_CPP
            MesonIntroLanguage.CUDA -> CUDALanguageKind.CUDA
            else -> null
        }
    }

/**
 * Groups Meson compiler ids by command-line dialect. Ids mapped to UnknownCompilerKind make
 * `readCompiler` fall back to detection from the executable.
 */
private val MesonCompilerId.ocCompilerKind: OCCompilerKind
    get() {
        return when (this) {
            MesonCompilerId.ClangCl -> ClangClCompilerKind
            MesonCompilerId.IntelLlvmCl -> ClangClCompilerKind
            MesonCompilerId.IntelCl -> MSVCCompilerKind
            MesonCompilerId.Msvc -> MSVCCompilerKind
            MesonCompilerId.Clang,
            MesonCompilerId.Emscripten,
            MesonCompilerId.Armclang,
            MesonCompilerId.Armltdclang,
            MesonCompilerId.IntelLlvm,
            MesonCompilerId.Llvm -> ClangCompilerKind
            MesonCompilerId.Intel,
            MesonCompilerId.Gcc -> GCCCompilerKind
            MesonCompilerId.Nvcc -> NVCCCompilerKind
            else -> UnknownCompilerKind
        }
    }

/**
 * Shared and static libraries both become Library, while SharedModule and the remaining kinds
 * collapse into Other.
 */
private val MesonTargetType.targetType: MesonExternalProjectData.Target.Type
    get() {
        return when (this) {
            MesonTargetType.Executable -> MesonExternalProjectData.Target.Type.Executable
            MesonTargetType.SharedLibrary,
            MesonTargetType.StaticLibrary -> MesonExternalProjectData.Target.Type.Library
            MesonTargetType.Custom -> MesonExternalProjectData.Target.Type.Custom
            MesonTargetType.Alias,
            MesonTargetType.Compile,
            MesonTargetType.Jar,
            MesonTargetType.Run,
            MesonTargetType.SharedModule -> MesonExternalProjectData.Target.Type.Other
            is MesonTargetType.Other -> MesonExternalProjectData.Target.Type.Other
        }
    }

/**
 * Declared `Nothing`, so callers can use it on the right of `?:` and the compiler treats the code
 * after it as unreachable.
 */
private fun MesonResolverContext.fail(message: String): Nothing {
    throw MesonResolverException(message)
}

// The compiler is the argument right before the first switch; if the command starts with a switch,
// the first absolute path is taken instead.
fun List<String>.getCompilerExecutable(): String? {
    // Finds the first argument starting with `-` or `/`, which also matches absolute paths; with
    // no match the index is the list size, so the last element is taken. Example: `["ccache",
    // "cc", "-O2"]` gives index 2 and returns `cc`.
    val compilerOptionIndex = indexOfFirst { (it.startsWith("-") || it.startsWith("/")) }.takeIf { it >= 0 } ?: size
    // Example: for `["/usr/bin/cc", "-c"]` the index is 0, so the first element starting with `/`
    // is returned if `Path.of` accepts it.
    if (compilerOptionIndex == 0) {
        val compilerPath = firstOrNull { it.startsWith("/") }
        if (compilerPath != null && runCatching { Path.of(compilerPath) }.isSuccess) return compilerPath
        return null
    }
    // Example: `["gcc"]` gives index 1 and returns `gcc`.
    return this[compilerOptionIndex - 1]
}

fun List<String>.getCompilerSwitches(): List<String> {
    val compiler = getCompilerExecutable()
    // A null executable gives index -1, so `drop(0)` returns the whole command. Otherwise
    // everything after the first equal element is kept, e.g. `["/usr/bin/cc", "-c", "x.c"]` yields
    // `["-c", "x.c"]`.
    val compilerIndex = indexOfFirst { it == compiler }
    return drop(compilerIndex + 1)
}
