// Stand-in for the debugger engine's CidrDebugProcess: the engine side of a C/C++ debug session. The stand-in starts no
// debugger: its command executor has no driver, and stop() ends the session's work.
package com.jetbrains.cidr.execution.debugger

import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.TextConsoleBuilder
import com.intellij.execution.ui.RunnerLayoutUi
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.ui.XDebugTabLayouter
import com.jetbrains.cidr.execution.RunParameters
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class CidrDebugProcess(
  val runParameters: RunParameters,
  session: XDebugSession,
  val consoleBuilder: TextConsoleBuilder,
  val backendConsoleFilterProvider: (Project) -> Array<Filter>,
  val emulateTerminal: Boolean
) : XDebugProcess(session), com.jetbrains.cidr.execution.debugger.formatters.natvis.NatvisContext {
  val project: Project get() = session.project

  /** The scope of the session's background work; cancelled when the process stops. */
  val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  /** Runs commands against the debugger driver, one at a time. */
  open val debuggerCommandExecutor: DebuggerCommandExecutor = DebuggerCommandExecutor(null)

  protected open fun doDisconnectTarget(inferior: DebuggerDriver.Inferior, shouldDestroy: Boolean) {}

  open fun createTabLayouter(): XDebugTabLayouter = object : XDebugTabLayouter() {}

  override fun stop() {
    coroutineScope.cancel()
  }

  /** Hands the debugger driver to commands; with none (the stand-in starts no debugger) they fail. */
  class DebuggerCommandExecutor(private val driver: DebuggerDriver?) {
    suspend fun <T> executeCommandSuspend(command: suspend (DebuggerDriver) -> T): T {
      val d = driver ?: throw com.intellij.execution.ExecutionException("No debugger is running")
      return command(d)
    }
  }
}
