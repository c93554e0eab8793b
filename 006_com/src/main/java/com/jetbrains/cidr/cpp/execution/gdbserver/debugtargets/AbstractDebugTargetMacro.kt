/*
 * Looks up the project's selected debug target from a DataContext and passes its parameters to
 * hooks that subclasses override to produce the macro text. Both DataContext overloads resolve the
 * parameters through getCurrentParams and then delegate. The hooks return null by default, so a
 * subclass overrides only the form it needs.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.components.service

abstract class AbstractDebugTargetMacro : DebugTargetMacro() {

  open fun expand(params: DebugTargetParametersBase): String? {
    return null
  }

  open fun expand(params: DebugTargetParametersBase, vararg args: String): String? {
    return null
  }

  override fun expand(dataContext: DataContext): String? {
    val params = getCurrentParams(dataContext) ?: return null
    return expand(params)
  }

  private fun getCurrentParams(dataContext: DataContext): DebugTargetParametersBase? {
    val project = dataContext.getData(CommonDataKeys.PROJECT) ?: return null
    val state = project.service<DebugTargetService>().state
    val currentParams = state.targets.mapNotNull { it as? DebugTargetParametersBase }
    // Takes the first parameters entry whose uniqueID equals selectedId. With no project or no
    // match, the macro expands to null.
    val params = currentParams.firstOrNull { it.uniqueID == state.selectedId }
    return params
  }

  override fun expand(dataContext: DataContext, vararg args: String): String? {
    val params = getCurrentParams(dataContext) ?: return null
    return expand(params, *args)
  }
}
