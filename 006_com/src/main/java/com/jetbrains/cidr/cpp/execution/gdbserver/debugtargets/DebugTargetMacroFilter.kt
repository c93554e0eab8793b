/*
 * Hides DebugTargetMacro instances unless the advanced setting clion.debug.targets.enabled is on,
 * and always accepts every other macro.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.ide.macro.Macro
import com.intellij.ide.macro.MacroFilter
import com.intellij.openapi.options.advanced.AdvancedSettings

class DebugTargetMacroFilter : MacroFilter() {
  override fun accept(macro: Macro) =
    if (macro is DebugTargetMacro) AdvancedSettings.getBoolean("clion.debug.targets.enabled") else true
}
