/*
 * Probes a toolchain environment by generating a throwaway CMake project and reading which make
 * program and C and C++ compilers CMake chose. checkDevEnvironment writes a minimal CMakeLists.txt
 * into a temporary directory on the environment's host, runs the CMake generator with the
 * toolchain's custom paths as cache definitions, then reads CMakeCache.txt from the nested build
 * directory. Problems go through a local setError, which records the message and clears the tools
 * found so far. The temporary directory is deleted asynchronously from the finally block.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.execution.ExecutionException
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.util.io.FileUtil
import com.intellij.util.ExceptionUtil
import com.intellij.util.application
import com.intellij.util.io.delete
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.CMakeApplicationScopeService
import com.jetbrains.cidr.cpp.cmake.CMakeException
import com.jetbrains.cidr.cpp.cmake.model.CMakeCacheFile
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorParameters
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorUtils
import org.jetbrains.annotations.Nls

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CMakeBasedDevEnvironmentChecker : DevEnvironmentChecker {

  /**
   * Maps the path through the environment's toEnvPath, then switches separators to '/', so it can
   * be placed in the -D options below.
   */
  private fun toIndependentEnvPath(path: String, environment: CPPEnvironment): String =
    FileUtil.toSystemIndependentName(environment.toEnvPath(path))

  override fun checkDevEnvironment(environment: CPPEnvironment?): DevEnvironment {
    // A null environment returns the shared empty result without touching the disk or running
    // CMake.
    if (environment == null) return EMPTY_DEV_ENVIRONMENT

    var make: String? = null
    var cCompiler: String? = null
    var cxxCompiler: String? = null

    var error: String? = null
    var errorExtra: String? = null
    val builder = StringBuilder()

    // Logs an error count for the toolset kind, stores the texts and clears all three tools; the
    // defaults give the general message with empty extra text.
    fun setError(@Nls(capitalization = Nls.Capitalization.Sentence) text: String =
                   CLionCMakeBundle.message("cmake.dev.environment.general.error"),
                 @Nls(capitalization = Nls.Capitalization.Sentence) extraText: String = "") {
      CheckerCounter.ERROR.log(environment.toolSet.kind)
      error = text
      errorExtra = extraText
      make = null
      cCompiler = null
      cxxCompiler = null
    }

    // Declared outside the try so the finally block can still delete the directory when a later
    // step throws.
    var projectDir: Path? = null
    try {
      val host = environment.hostMachine
      projectDir = host.createTempDirectory("cmake_check_environment", null)
      // The build directory sits inside the project directory, so deleting the project directory
      // removes both.
      val outputDir = Files.createTempDirectory(projectDir, "_build")

      val cMake = environment.getCMake()
      val cmakeVersion = cMake?.readToolVersion()

      val cmakeListsContent: MutableList<String> = ArrayList()
      // Without a known version the minimum-required line is left out; version 3.28.1 gives
      // "cmake_minimum_required(VERSION 3.28)".
      if (cmakeVersion != null)
        cmakeListsContent.add("cmake_minimum_required(VERSION ${cmakeVersion.versionNumber.major}.${cmakeVersion.versionNumber.minor})")
      cmakeListsContent.add("project(cmake_test_run)")

      Files.write(projectDir.resolve("CMakeLists.txt"), cmakeListsContent)

      val options: MutableList<String> = ArrayList()
      environment.toolchain.customCCompilerPath?.let { options.add("-DCMAKE_C_COMPILER=${toIndependentEnvPath(it, environment)}") }
      environment.toolchain.customCXXCompilerPath?.let { options.add("-DCMAKE_CXX_COMPILER=${toIndependentEnvPath(it, environment)}") }
      environment.toolchain.customBuildToolPath?.let { options.add("-DCMAKE_MAKE_PROGRAM=${toIndependentEnvPath(it, environment)}") }
      // Makes CMake's compiler checks build a static library, so they do not need to link an
      // executable.
      options.add("-DCMAKE_TRY_COMPILE_TARGET_TYPE=STATIC_LIBRARY")

      val spec = getGenerationSpec(options, cmakeVersion, environment)
      val effectiveOptions = CMakeGeneratorParameters.calculateEffectiveGenerationOptions(options, spec, environment)
      val processOutput = CMakeGeneratorUtils.runCMakeGenerator(environment, projectDir, outputDir, effectiveOptions, spec.generator.name)

      builder.appendParagraph(processOutput.diagnostics)
      builder.appendParagraph(processOutput.output)

      // On a non-zero exit the code is appended after CMake's output and an error is set, but the
      // cache is still read afterwards, so tools found there can be returned alongside this error.
      if (processOutput.exitCode != 0) {
        if (builder.isNotEmpty()) builder.append("\n")
        builder.append(CLionCMakeBundle.message("cmake.dev.environment.error.code", processOutput.exitCode))
        setError(extraText = builder.toString())
      }

      // A CMakeException while reading the cache is swallowed, keeping any tools and error already
      // recorded.
      try {
        val cache = CMakeCacheFile(outputDir.resolve("CMakeCache.txt"), "UTF-8")
        make = getValueFromCacheFile(cache, "CMAKE_MAKE_PROGRAM", environment, outputDir)
        cCompiler = getValueFromCacheFile(cache, "CMAKE_C_COMPILER", environment, outputDir)
        cxxCompiler = getValueFromCacheFile(cache, "CMAKE_CXX_COMPILER", environment, outputDir)

        // MinGW specific: check the CMAKE_SH value when a tool is missing, and the presence of zlib1.dll
        if (environment.isMinGW) {
          // CMAKE_SH is checked only when at least one tool is missing; an error is set if it
          // resolves to an executable.
          if (make == null || cCompiler == null || cxxCompiler == null) {
            val sh = cache.getVariable("CMAKE_SH")
            if (sh != null && !sh.isNotFound &&
                environment.resolveEnvPathToLocalExecutable(outputDir.toFile(), sh.value).isResolvedToExecutable) {
              setError(CLionCMakeBundle.message("cmake.dev.environment.mingw.sh.value.path.error", sh.value))
            }
          }

          // The cast relies on isMinGW meaning the toolset is MinGW; a failing cast would land in
          // the outer catch.
          val mingw = environment.toolSet as MinGW
          // For non-64-bit MinGW, a missing bin/zlib1.dll sets an error and clears the tools
          // found.
          if (!mingw.isMinGW64) {
            val zlib = mingw.getSubFile("bin/zlib1.dll")
            if (!zlib.exists()) {
              setError(CLionCMakeBundle.message("cmake.dev.environment.mingw.zlib.not.found"))
            }
          }
        }
      }
      catch (e: CMakeException) {
        // the cache could not be read; keep the values found so far
      }
    }
    catch (e: ProcessCanceledException) {
      // Cancellation is rethrown, and this catch comes before the generic one so it is not turned
      // into an error result.
      throw e
    }
    catch (e: Exception) {
      // Failures whose cause chain holds a CMake, IO or execution exception are logged at debug
      // level; any other exception is logged as an error.
      if (ExceptionUtil.causedBy(e, CMakeException::class.java) ||
          ExceptionUtil.causedBy(e, IOException::class.java) ||
          ExceptionUtil.causedBy(e, ExecutionException::class.java)) {
        Logger.getInstance(CMakeBasedDevEnvironmentChecker::class.java).debug(e)
      }
      else {
        Logger.getInstance(CMakeBasedDevEnvironmentChecker::class.java).error(e)
      }

      // The output collected so far is logged before the exception's message, plus its stack trace
      // for non-CMake exceptions, is appended to the extra text.
      Logger.getInstance(CMakeBasedDevEnvironmentChecker::class.java).info("CMake execute result\n$builder")
      ExceptionUtil.getMessage(e)?.let { message -> builder.appendParagraph(message) }
      if (e !is CMakeException) {
        builder.appendParagraph(ExceptionUtil.getThrowableText(e))
      }

      setError(extraText = builder.toString())
    }
    finally {
      // Copied into a val so the coroutine captures a stable non-null path.
      val dir = projectDir
      if (dir != null) {
        // Deletion runs in an application-scoped coroutine on the IO dispatcher, so this method
        // returns without waiting, and a non-cancelable section lets it complete.
        application.service<CMakeApplicationScopeService>().coroutineScope.launch(Dispatchers.IO) {
          try {
            Cancellation.withNonCancelableSection().use {
              dir.delete()
            }
          }
          catch (e: IOException) {
            Logger.getInstance(CMakeBasedDevEnvironmentChecker::class.java).warn("Failed to cleanup project directory", e)
          }
        }
      }
    }

    // On success error and errorExtra are still null.
    return DevEnvironment(make, cCompiler, cxxCompiler, error, errorExtra)
  }
}
