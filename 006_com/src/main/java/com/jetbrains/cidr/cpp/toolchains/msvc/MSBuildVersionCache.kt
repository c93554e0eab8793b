/*
 * Runs "msbuild.exe --version" with a given PATH value prepended, and caches the resulting version
 * per PATH string in an application-level service. Exceptions from the process are logged rather
 * than thrown, except ones Logger.shouldRethrow selects.
 */
package com.jetbrains.cidr.cpp.toolchains.msvc

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.CapturingProcessHandler
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Version
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.toolchains.PathSeparator
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.APP)
class MSBuildVersionCache {
  companion object {
    private val LOG = Logger.getInstance(MSBuildVersionCache::class.java)
    private const val MSBUILD_BINARY = "msbuild.exe"
    private const val MSBUILD_VERSION_FLAG = "--version"
  }

  private val versions = ConcurrentHashMap<String, Version?>()

  fun getMSBuildVersion(pathVariable: String): Version? {
    // A null result is not stored by ConcurrentHashMap, so failed or empty lookups run msbuild
    // again on the next call.
    return versions.computeIfAbsent(pathVariable, ::computeMSBuildVersion)
  }

  private fun computeMSBuildVersion(pathVariable: String): Version? {
    val msbuildVersionCommand =
      GeneralCommandLine()
        .withExePath(MSBUILD_BINARY)
        .withParameters(MSBUILD_VERSION_FLAG)
    // Prepending the PATH makes the bare msbuild.exe name resolve from the supplied directories.
    CPPToolSet.prependPathVariable(msbuildVersionCommand, PathSeparator.WINDOWS, pathVariable)
    try {
      val msbuildOutput = CapturingProcessHandler(msbuildVersionCommand).runProcess().stdoutLines
      // Only the last stdout line is treated as the version; empty output yields null.
      val s = msbuildOutput.lastOrNull() ?: return null
      return Version.parseVersion(s)
    }
    catch (exception: ExecutionException) {
      LOG.warn("Failed to get msbuild version", exception)
    }
    catch (exception: Exception) {
      // Exceptions that Logger.shouldRethrow selects propagate; all others are logged as errors
      // and yield null.
      if (Logger.shouldRethrow(exception)) {
        throw exception
      }
      LOG.error("Failed to get msbuild version", exception)
    }
    return null
  }
}
