/*
 * Finds the execution id for an action's data context. While the shared initialized flag is false,
 * it prefers a thin-client debug session's model. Otherwise it uses the execution environment,
 * giving null if that is absent.
 */
package com.intellij.platform.execution.frontend.split

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ExecutionDataKeys
import com.intellij.platform.execution.frontend.split.debugger.ThinClientDebugProcess
import com.intellij.xdebugger.XDebugSession

fun getExecutionId(dataContext: DataContext): Long? {
  val session: XDebugSession? = dataContext.getData(XDebugSession.DATA_KEY)
  // A session whose debug process is another type skips this branch and falls through to the
  // environment lookup.
  if(!initialized && session != null && (session.debugProcess is ThinClientDebugProcess)) {
    val debugProcess = session.debugProcess as ThinClientDebugProcess
    return debugProcess.sessionModel.executionId
  }

  val executionEnvironment = dataContext.getData(ExecutionDataKeys.EXECUTION_ENVIRONMENT)
  return executionEnvironment?.executionId
}
