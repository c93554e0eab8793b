/*
 * Answers the profiler's run checks for CLion, delegating each tool-availability and compatibility
 * question to CppProfilerUtils.
 */
package com.intellij.clion.profiling.profiler

import com.intellij.execution.configurations.RunProfile
import com.intellij.profiler.clion.ProfilerRunChecker
import com.jetbrains.cidr.execution.CidrRunProfile

class CppProfilerRunChecker : ProfilerRunChecker {
  override fun canRun(profile: RunProfile): Boolean {
    // Both the interface's default check and being a CidrRunProfile are required; the default
    // check is evaluated first.
    return super.canRun(profile) && profile is CidrRunProfile
  }

  override fun isPerfProfilerCanBeUsed(): Boolean {
    return CppProfilerUtils.isPerfProfilerCanBeUsed()
  }

  override fun isDTraceProfilerCanBeUsed(): Boolean {
    return CppProfilerUtils.isDTraceProfilerCanBeUsed()
  }

  override fun isProfilerCompatible(configuration: RunProfile): Boolean {
    return CppProfilerUtils.isCLionProfilerCompatible(configuration)
  }
}
