/*
 * Runs the start-up of a gdbserver process once its handler and UI pieces exist. It attaches the
 * console, starts the process, records it under the id with a warm-up deadline, reports progress
 * over the warm-up time, and finally connects any terminal widget to the console TCP port. Shared
 * UI objects arrive through AtomicReferences; the console view and layout UI must be set before
 * invoke runs. Whether the steps succeed or throw, the loading indicator is stopped and the
 * services tree is refreshed.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.ui.ConsoleView
import com.intellij.execution.ui.RunnerLayoutUi
import com.intellij.openapi.Disposable
import com.intellij.openapi.ui.LoadingDecorator
import com.intellij.openapi.util.Disposer
import com.intellij.platform.util.progress.reportProgress
import com.intellij.terminal.JBTerminalWidget

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope

internal class GdbServerServiceStartClosure3(
  private val consoleView: AtomicReference<ConsoleView?>,
  private val gdbServerProcessHandler: GdbServerService.GdbServerProcessHandler,
  private val debugTargetParameters: DebugTargetParameters,
  private val layoutUi: AtomicReference<RunnerLayoutUi?>,
  private val service: GdbServerService,
  private val id: String,
  private val terminalWidget: AtomicReference<JBTerminalWidget?>,
  private val loadingDecorator: AtomicReference<LoadingDecorator?>,
  private val fusData: ProcessFusData,
  private val parentDisposable: Disposable
) : suspend (CoroutineScope) -> JBTerminalWidget? {

  override suspend fun invoke(scope: CoroutineScope): JBTerminalWidget? {
    try {
      // The console and the listener are attached before startNotify so that they receive the
      // process's output and events from the start.
      consoleView.get()!!.attachToProcess(gdbServerProcessHandler)
      gdbServerProcessHandler.addProcessListener(GdbServerServiceStartClosure3x1(service, debugTargetParameters, fusData))
      gdbServerProcessHandler.startNotify()
      // The deadline is the current time plus warmUpMs, so a warm-up of 3000 ms marks the process
      // as ready 3 seconds from now.
      val processData = GdbServerService.ProcessData(gdbServerProcessHandler,
                                                     System.currentTimeMillis() + debugTargetParameters.warmUpMs,
                                                     layoutUi.get()!!.component)
      // Registering with the service ties the process data's disposal to the service's lifetime.
      Disposer.register(service, processData)
      // The entry is stored under this id so later lookups by id find the running process.
      service.runningProcesses[id] = processData
      service.notifyServicesTree(debugTargetParameters)

      // remaining warm-up time, shared with the progress reporting step
      val timeLeft = AtomicReference<Int?>(debugTargetParameters.warmUpMs)
      // The total is the warm-up time in ms; timeLeft is the counter that the progress step
      // shares.
      reportProgress(timeLeft.get()!!, GdbServerServiceStartClosure3x2(timeLeft, processData))

      // The result is null when no terminal widget is set; otherwise the widget is returned after
      // it is started.
      return terminalWidget.get()?.apply {
        // A connection error does not escape; its message is written on a new line in the terminal
        // itself.
        val ttyConnector = TcpTtyConnector(project, "localhost", debugTargetParameters.consolePort, parentDisposable) { exception ->
          terminalWidget.get()!!.terminal.nextLine()
          terminalWidget.get()!!.terminal.writeUnwrappedString(exception.localizedMessage)
        }
        start(ttyConnector)
      }
    }
    finally {
      // This runs on both success and failure, so the loading state never stays on.
      loadingDecorator.get()?.stopLoading()
      service.notifyServicesTree(debugTargetParameters)
    }
  }
}
