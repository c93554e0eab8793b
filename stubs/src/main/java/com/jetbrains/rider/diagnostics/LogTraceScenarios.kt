// Stand-in for the frontend's known log trace scenarios.
package com.jetbrains.rider.diagnostics

import com.jetbrains.rd.platform.diagnostics.LogTraceScenario

object LogTraceScenarios {
  object Debugger : LogTraceScenario("#com.intellij.xdebugger", "JetBrains.Debugger")
}
