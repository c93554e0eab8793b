package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.ide.macro.Macro
import com.intellij.openapi.actionSystem.DataContext

/** A macro that reads the selected debug target; only offered while debug targets are enabled. */
abstract class DebugTargetMacro : Macro() {
  /** The value with arguments, as `$Name(arg)$`; by default the arguments are not used. */
  open fun expand(dataContext: DataContext, vararg args: String): String? = expand(dataContext)
}
