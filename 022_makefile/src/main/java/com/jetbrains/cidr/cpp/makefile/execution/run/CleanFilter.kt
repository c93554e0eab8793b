/*
 * Rejects any target named clean in any letter case, such as "Clean" or "CLEAN". Every other name
 * passes.
 */
package com.jetbrains.cidr.cpp.makefile.execution.run

import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildTarget

internal object CleanFilter : MkRunConfigurationManagerFilter() {
  override fun test(target: MakefileBuildTarget): Boolean {
    return !target.name.equals("clean", ignoreCase = true)
  }
}
