package com.jetbrains.rider.diagnostics.dotnetSelfProfiling

import java.io.File

/**
 * Where the profilers are found, as set for this machine: `rider.profiler.location` names the profiler folder, and
 * `rider.profiler.probingPaths` (separated by the path separator) more folders for the profiled backend to search.
 */
object DotnetSelfProfilerPathsCustomizer {
  val additionalProbingPaths: List<File>
    get() = System.getProperty("rider.profiler.probingPaths").orEmpty().split(File.pathSeparatorChar).filter { it.isNotBlank() }.map(::File)

  fun getCustomProfilerLocation(): File? = System.getProperty("rider.profiler.location")?.let(::File)
}

/** Whether the program runs on a TeamCity build agent, which sets TEAMCITY_VERSION. */
internal fun isUnderTeamCity(): Boolean = System.getenv("TEAMCITY_VERSION") != null
