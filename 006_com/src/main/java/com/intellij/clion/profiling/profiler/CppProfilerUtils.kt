/*
 * Holds the rules that decide which profilers are offered and which run configurations they
 * accept.
 */
package com.intellij.clion.profiling.profiler

import com.intellij.execution.configurations.RunProfile
import com.intellij.openapi.util.SystemInfo
import com.intellij.profiler.clion.CLionProfilerDisabler
import com.jetbrains.cidr.cpp.execution.coredump.CidrCoreDumpRunConfiguration
import com.jetbrains.cidr.cpp.execution.gdbserver.GdbServerRunConfiguration

object CppProfilerUtils {
  /**
   * perf is reported usable on every platform here, while DTrace is limited to macOS.
   */
  internal fun isPerfProfilerCanBeUsed(): Boolean = true

  internal fun isDTraceProfilerCanBeUsed(): Boolean = SystemInfo.isMac

  /**
   * Excludes GDB-server and core-dump configurations, then lets every registered
   * CLionProfilerDisabler veto; with no extensions registered, all() is true, so other
   * configurations pass.
   */
  internal fun isCLionProfilerCompatible(configuration: RunProfile): Boolean {
    return configuration !is GdbServerRunConfiguration
           && configuration !is CidrCoreDumpRunConfiguration
           && CLionProfilerDisabler.EP_NAME.extensionList.all {
      !it.disableCLionProfilerFor(configuration)
    }
  }
}
