/*
 * Wraps the debugger line number from an action's data context in a timestamp model, and returns
 * null when the context has no line number.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.xdebugger.impl.XDebuggerUtilImpl
import com.jetbrains.rd.ide.model.ActionTimestampModel
import com.jetbrains.rd.ide.model.DebuggerLineNumberTimestampModel
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider

class DebuggerLineNumberTimestampProvider : ActionTimestampModelProvider {
  override fun createTimestampModel(actionId: String, dataContext: DataContext): ActionTimestampModel? {
    // The elvis return yields null instead of a model with a made-up line number.
    val line = dataContext.getData(XDebuggerUtilImpl.LINE_NUMBER) ?: return null
    return DebuggerLineNumberTimestampModel(line)
  }
}
