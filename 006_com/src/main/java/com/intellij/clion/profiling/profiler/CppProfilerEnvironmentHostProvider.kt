/*
 * Builds a profiler environment host for a project from the environment that
 * CLionMemoryProfileUtil resolves for it.
 */
package com.intellij.clion.profiling.profiler

import com.intellij.clion.profiling.memory.CLionMemoryProfileUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.profiler.clion.ProfilerEnvironmentHost
import com.intellij.profiler.clion.ProfilerEnvironmentHostProvider
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment

class CppProfilerEnvironmentHostProvider : ProfilerEnvironmentHostProvider {
  companion object {
    private val LOG = Logger.getInstance(CppProfilerEnvironmentHostProvider::class.java)
  }

  override fun getEnvironmentHost(project: Project): ProfilerEnvironmentHost {
    val environment = CLionMemoryProfileUtil.getEnvironment(project)
    // When no environment can be resolved, a warning is logged and a host over a freshly
    // constructed CidrToolEnvironment is returned, so callers get a non-null host.
    if (environment == null) {
      LOG.warn("Cannot get CidrToolEnvironment")
      return CppProfilerEnvironmentHost(CidrToolEnvironment())
    }
    return CppProfilerEnvironmentHost(environment)
  }
}
