/*
 * Turns one compilation command into a resolve configuration that describes a single source file.
 * `convert` first resolves the compiler kind, and throws `UnresolvedCompilerException` if the kind
 * is unknown. It then parses the raw arguments into switches and, if the compiler supports it,
 * filters them against every spelling of the source path. It then picks a language kind and builds
 * one language and one file configuration. Between the steps, `ensureActive` checks for
 * cancellation through the scope's context.
 */
package com.jetbrains.cidr.cpp.project.command

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.util.ConcurrencyUtil
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import com.jetbrains.cidr.cpp.CPPLog
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.external.system.model.ExternalResolveConfiguration
import com.jetbrains.cidr.external.system.model.impl.ExternalFileConfigurationImpl
import com.jetbrains.cidr.external.system.model.impl.ExternalLanguageConfigurationImpl
import com.jetbrains.cidr.external.system.model.impl.ExternalResolveConfigurationImpl
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCFileTypeHelpers
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder
import com.jetbrains.cidr.lang.workspace.compiler.NVCCCompiler
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerBase
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerResolver
import com.jetbrains.cidr.lang.workspace.compiler.OCOptionsFilteringCapable
import com.jetbrains.cidr.lang.workspace.compiler.TempFilesPool
import com.jetbrains.cidr.lang.workspace.compiler.UnknownCompilerKind

import java.io.File

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.ensureActive

/**
 * Converts [CPPCommandObject] into [ExternalResolveConfiguration].
 */
class CPPCompilationCommandConverter(
  private val environment: CPPEnvironment,
  private val project: Project,
  context: CoroutineContext = EmptyCoroutineContext,
) : CoroutineScope {

  /**
   * The dispatcher runs work on the calling thread; any element in the passed context wins over
   * it, including a Job that `ensureActive` then checks.
   */
  override val coroutineContext: CoroutineContext =
    ConcurrencyUtil.newSameThreadExecutorService().asCoroutineDispatcher() + context

  @Suppress("UnstableApiUsage")
  @Throws(UnresolvedCompilerException::class)
  fun convert(command: CPPCommandObject): ExternalResolveConfiguration {
    // Throws CancellationException only when the context holds a cancelled Job; with the default
    // empty context it never throws.
    ensureActive()

    val compilerExecutable = command.compilerExecutable
    // The executable path is first mapped through the environment's host machine, so the resolver
    // inspects the compiler as that host sees it.
    val compilerKind =
      OCCompilerResolver.resolve(project, environment.hostMachine.getPath(compilerExecutable.path), environment)
    if (compilerKind == UnknownCompilerKind) {
      throw UnresolvedCompilerException(compilerExecutable)
    }
    // Arguments are added raw, so they keep the exact form they had in the command.
    val commandLineOptions = CidrSwitchBuilder().addAllRaw(command.arguments).build()

    // Each call creates a fresh TempFilesPool for the compiler instance.
    val options = when (val compilerInstance =
      OCCompilerBase.getCompilerInstance(project, compilerKind, compilerExecutable, command.directory, environment,
                                         TempFilesPool())) {
      is OCOptionsFilteringCapable -> {
        // Paths under which the source file itself may appear among the options, for every supported separator
        val filter = HashSet<String>().apply {
          ensureActive()
          val envRelativePath = environment.toEnvPath(command.file.path)
          val workingFrom = environment.toEnvPath(command.directory.path)
          // For each separator, the set gets the original path, the environment path and the path
          // relative to the working directory; for directory /p/build and file /p/build/src/a.cpp
          // with '/', that relative form is src/a.cpp.
          for (separator in environment.supportedFileSeparators) {
            add(FileUtilRt.toSystemDependentName(command.originalFilePath, separator))
            val envAbsolutePath = FileUtilRt.toSystemDependentName(envRelativePath, separator)
            val envWorkingFrom = FileUtilRt.toSystemDependentName(workingFrom, separator)
            val envContentRoot = FileUtilRt.getRelativePath(envWorkingFrom, envAbsolutePath, separator)
            add(envAbsolutePath)
            // getRelativePath can return null, and then only the absolute spellings go into the
            // set.
            if (envContentRoot != null) {
              add(envContentRoot)
            }
          }
        }

        ensureActive()
        // The compiler gets both the switches and the set of source path spellings; the result is
        // read back in raw format.
        compilerInstance.filterOptions(commandLineOptions, filter)
          .getList(CidrCompilerSwitches.Format.RAW)
      }

      else -> commandLineOptions.getList(CidrCompilerSwitches.Format.RAW)
    }

    CPPLog.LOG.debug("Filtered options for file '${command.file}': ${options.joinToString()}")

    // The kind comes from the compiler and options first, then from the file name, and falls back
    // to C++ when neither decides.
    val kind = OCCompilerBase.resolveLanguage(compilerKind, options)
            ?: OCFileTypeHelpers.getLanguageKind(command.file.name)
            ?: CLanguageKind.CPP
    CPPLog.LOG.debug("Language kind for file '${command.file}': ${kind.displayName}")

    val ccbinSet = when {
      // For CUDA, the list holds the ccbin option if one is present and is empty otherwise.
      kind.isCuda -> listOfNotNull(NVCCCompiler.getCCBinOption(options)).toMutableList()
      else -> mutableListOf()
    }

    // The ID is the system-independent file path and the name is the bare file name, so each
    // configuration is keyed by its one file.
    return ExternalResolveConfigurationImpl(
      configurationId(command),
      configurationName(command),
      null,
      buildWorkingDir = command.directory,
      toolchainName = environment.toolchain.name,
      languageConfigurations = mutableSetOf(
        ExternalLanguageConfigurationImpl(
          kind,
          compilerKind,
          compilerExecutable,
          ccbinSet,
        )
      ),
      fileConfigurations = mutableSetOf(
        ExternalFileConfigurationImpl(
          command.file,
          kind,
          options,
        )
      ),
    )
  }

  /**
   * Carries the executable that could not be resolved, and builds its message from the bundle.
   */
  class UnresolvedCompilerException(val compilerExecutable: File) : Exception(
    CLionExecutionBundle.message("command.unknown.compiler.executable.message", compilerExecutable.toString())
  )
}
