/*
 * Builds the DebugTargetProcess for a debug session as a suspendable closure that captures the
 * driver configuration, session, command-line state, target data and FUS data. Invoking it
 * constructs the process directly and does not use the coroutine scope.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.configurations.CommandLineState
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.filters.Filter
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.cidr.cpp.execution.debugger.backend.CLionGDBDriverConfiguration
import com.jetbrains.cidr.execution.TrivialRunParameters
import kotlinx.coroutines.CoroutineScope

internal class DebugTargetLauncherCreateDebugProcessProcessProcessClosure1x1(
  private val driverConfiguration: CLionGDBDriverConfiguration,
  private val session: XDebugSession,
  private val state: CommandLineState,
  private val debugTargetData: DebugTargetData,
  private val fusData: ProcessFusData
) : suspend (CoroutineScope) -> DebugTargetProcess {
  override suspend fun invoke(scope: CoroutineScope): DebugTargetProcess {
    // The run parameters pair the GDB driver configuration with an empty GeneralCommandLine.
    val params = TrivialRunParameters(driverConfiguration, GeneralCommandLine())
    // The console builder comes from the command-line state. The filter lambda returns an empty
    // array, so no extra console filters are added, while the target and FUS data pass through as
    // given.
    return DebugTargetProcess(
      params,
      session,
      state.consoleBuilder,
      { arrayOf<Filter>() },
      false,
      debugTargetData,
      fusData
    )
  }
}
