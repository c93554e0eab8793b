package com.jetbrains.cidr.cpp.toolchains

import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.intellij.util.system.OS

/** How compiler command lines of a toolchain are quoted. */
object CPPCompilerSwitchesUtil {
  /** Windows shell quoting for the tool sets that run their tools through cmd, shell quoting for the others. */
  @JvmStatic
  fun getFlagsFormat(environment: CPPEnvironment): CidrCompilerSwitches.Format {
    val toolSet = environment.toolSet
    val windows = toolSet.isMSVC || toolSet.isMinGW || toolSet.isSystemWindows ||
                  (!environment.hostMachine.isRemote && environment.hostMachine.os == OS.Windows && !toolSet.isCygwin)
    return if (windows) CidrCompilerSwitches.Format.WINDOWS_SHELL else CidrCompilerSwitches.Format.BASH_SHELL
  }
}
