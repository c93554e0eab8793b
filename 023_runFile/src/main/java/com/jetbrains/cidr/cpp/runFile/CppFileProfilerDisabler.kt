/*
 * Returns true only for a CppFileRunConfiguration, the run configuration type this disabler
 * reports on to the CLion profiler.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.execution.configurations.RunProfile
import com.intellij.profiler.clion.CLionProfilerDisabler

public class CppFileProfilerDisabler : CLionProfilerDisabler {
  override fun disableCLionProfilerFor(runConfiguration: RunProfile): Boolean {
    return runConfiguration is CppFileRunConfiguration
  }
}
