/*
 * Turns the breakpoint line found in an action's data context into a timestamp model for that
 * action, and produces no model when the context has no such line.
 */
package com.intellij.platform.execution.frontend.split.debugger

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.xdebugger.impl.breakpoints.XLineBreakpointManager
import com.jetbrains.rd.ide.model.ActionTimestampModel
import com.jetbrains.rd.ide.model.BreakpointLineTimestampModel
import com.jetbrains.rdclient.actions.cwm.ActionTimestampModelProvider

class BreakpointLineTimestampProvider : ActionTimestampModelProvider {
  override fun createTimestampModel(actionId: String, dataContext: DataContext): ActionTimestampModel? {
    // A missing line ends the method with null, so no model is built with a default line.
    val line = dataContext.getData(XLineBreakpointManager.BREAKPOINT_LINE_KEY) ?: return null
    return BreakpointLineTimestampModel(line)
  }
}
