/*
 * Builds the service's GdbServerProcessHandler from the given command line, the console view and
 * the terminal widget. The console view must already be set, or the `!!` throws. The terminal
 * widget may be null, and it is passed through unchanged.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.ui.ConsoleView
import com.intellij.terminal.JBTerminalWidget

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope

internal class GdbServerServiceStartGdbServerProcessHandlerClosure(
  private val service: GdbServerService,
  private val gdbServerCommandLine: GeneralCommandLine,
  private val consoleView: AtomicReference<ConsoleView?>,
  private val terminalWidget: AtomicReference<JBTerminalWidget?>
) : suspend (CoroutineScope) -> GdbServerService.GdbServerProcessHandler {

  override suspend fun invoke(scope: CoroutineScope): GdbServerService.GdbServerProcessHandler =
    service.GdbServerProcessHandler(gdbServerCommandLine, consoleView.get()!!, terminalWidget.get())
}
