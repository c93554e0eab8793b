/*
 * Turns Valgrind off for every single-file C/C++ run configuration.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.cidr.profiling.valgrind.ValgrindDisabler
import com.intellij.execution.configurations.RunProfile

internal class CppFileValgrindDisabler : ValgrindDisabler {
  override fun disableValgrindFor(runConfiguration: RunProfile): Boolean {
    return runConfiguration is CppFileRunConfiguration
  }
}
