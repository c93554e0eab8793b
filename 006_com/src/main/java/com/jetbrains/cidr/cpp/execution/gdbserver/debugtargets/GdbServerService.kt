/*
 * A project-level service that starts, tracks, restarts and stops gdbserver processes for debug
 * targets, keyed by each target's unique ID. A start expands the command line, then moves between
 * threads: it builds the UI on the EDT, creates the OS process on IO, and finishes on the EDT. The
 * pieces cross those steps in AtomicReference holders. The shared runningProcesses map is read for
 * status, components, stop and restart. notifyChanges drops entries whose run configuration no
 * longer exists, and every change is announced to the services tree through a message-bus
 * publisher.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.RunManager
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.services.ServiceEventListener
import com.intellij.execution.services.ServiceEventListener.EventType.SERVICE_CHANGED
import com.intellij.execution.ui.ConsoleView
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.execution.ui.RunnerLayoutUi
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.LoadingDecorator
import com.intellij.openapi.util.Disposer
import com.intellij.terminal.JBTerminalWidget
import com.intellij.ui.components.JBPanel
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.io.BaseOutputReader
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import com.jetbrains.cidr.cpp.execution.gdbserver.Utils
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Service(Service.Level.PROJECT)
class GdbServerService(internal val project: Project, val coroutineScope: CoroutineScope) : Disposable {
  enum class GdbServerStatus {
    STOPPED, STARTING, RUNNING, FAILED
  }

  /**
   * Holds one target's process handler, the component shown for it, and a warm-up deadline in
   * epoch milliseconds. Disposing it destroys the process unless the process has already
   * terminated.
   */
  internal class ProcessData(val processHandler: ProcessHandler, var warmUpTimeout: Long, val component: JComponent) : Disposable {
    override fun dispose() {
      if (!processHandler.isProcessTerminated) {
        processHandler.destroyProcess()
      }
    }

    /**
     * Derives the status on every read. A terminated process with exit code 0 is STOPPED, and any
     * other terminated process is FAILED. A live process is STARTING until the clock passes
     * warmUpTimeout, then RUNNING. For example, with warmUpTimeout = now + 3000, the status reads
     * STARTING for three seconds.
     */
    val status: GdbServerStatus
      get() {
        if (processHandler.isProcessTerminated && processHandler.exitCode == 0) return GdbServerStatus.STOPPED
        if (processHandler.isProcessTerminated) {
          return GdbServerStatus.FAILED
        }
        if (System.currentTimeMillis() < warmUpTimeout) return GdbServerStatus.STARTING
        return GdbServerStatus.RUNNING
      }
  }

  private val serviceNotifier: ServiceEventListener

  /**
   * A ConcurrentHashMap because it is read and changed from EDT callers and from IO coroutines.
   */
  internal val runningProcesses: MutableMap<Any, ProcessData> = ConcurrentHashMap()

  init {
    // A sync publisher, so each handle call reaches the topic's listeners directly on the calling
    // thread.
    serviceNotifier = project.messageBus.syncPublisher(ServiceEventListener.TOPIC)
  }

  /**
   * Asks the services view to refresh only this target's node, routed to
   * DebugTargetServiceViewContributor.
   */
  internal fun notifyServicesTree(debugTargetParameters: DebugTargetParameters) {
    serviceNotifier.handle(ServiceEventListener.ServiceEvent.createEvent(SERVICE_CHANGED,
                                                                         debugTargetParameters,
                                                                         DebugTargetServiceViewContributor::class.java))
  }

  /**
   * Nothing to release here. Each start registers its own disposable as a child of this service,
   * so Disposer disposes those together with the service.
   */
  override fun dispose() {
  }

  /**
   * With no entry for the target, this returns a new empty panel, so callers always get a
   * component.
   */
  fun component(debugTargetParameters: DebugTargetParameters): JComponent {
    val processData = runningProcesses[debugTargetParameters.uniqueID]
    return processData?.component ?: JBPanel<JBPanel<*>>()
  }

  /**
   * The entry is read on the caller's thread and may be null; the stop itself runs on IO.
   */
  fun stop(debugTargetUniqueId: Any) {
    val processData = runningProcesses[debugTargetUniqueId]
    coroutineScope.launch(Dispatchers.IO) {
      stopProcessData(processData)
    }
  }

  fun getGdbServerStatus(uniqueId: Any) = runningProcesses[uniqueId]?.status

  /**
   * A null status, meaning no entry, is not in the list, so only STARTING and RUNNING count as
   * running.
   */
  fun isRunning(debugTargetParameters: DebugTargetParameters): Boolean {
    return getGdbServerStatus(debugTargetParameters.uniqueID) in listOf(GdbServerStatus.STARTING, GdbServerStatus.RUNNING)
  }

  /**
   * The OS process is created while this handler is constructed, so building it starts gdbserver;
   * this is why construction is done on IO.
   */
  inner class GdbServerProcessHandler(gdbServerCommandLine: GeneralCommandLine,
                                      private val consoleView: ConsoleView,
                                      private val terminalWidget: JBTerminalWidget?)
    : OSProcessHandler(gdbServerCommandLine.createProcess(), gdbServerCommandLine.commandLineString, gdbServerCommandLine.charset) {
    override fun isSilentlyDestroyOnClose(): Boolean {
      return true
    }

    /**
     * Output is read with blocking reads.
     */
    protected override fun readerOptions(): BaseOutputReader.Options {
      return BaseOutputReader.Options.BLOCKING
    }

    /**
     * The termination message is printed in finally, so it appears even if the base handling
     * throws.
     */
    override fun onOSProcessTerminated(exitCode: Int) {
      try {
        super.onOSProcessTerminated(exitCode)
      }
      finally {
        // Exit code 0 is shown as system output, and any other code as error output.
        val type = if (exitCode == 0) ConsoleViewContentType.SYSTEM_OUTPUT else ConsoleViewContentType.ERROR_OUTPUT
        val message = CLionExecutionBundle.message("process.terminated", exitCode)
        consoleView.print(message, type)
        terminalWidget?.terminal?.apply {
          // Moves to a new line first, so the message does not run into the server's last output.
          nextLine()
          writeUnwrappedString(message)
        }
      }
    }
  }

  /**
   * A non-suspending entry point that runs start in the service's scope.
   */
  fun launch(debugTargetParameters: DebugTargetParameters) {
    coroutineScope.launch {
      start(debugTargetParameters)
    }
  }

  suspend fun start(debugTargetParameters: DebugTargetParameters) {
    // Returns when the target is already STARTING or RUNNING, so a second launch does not spawn a
    // duplicate server.
    if (isRunning(debugTargetParameters)) return

    val gdbServerCommandLine = RunParametersHelper(
      project, debugTargetParameters.buildGdbServerRunParameters(project)
    ).expandedCommandLine()

    val fusData: ProcessFusData?
    val disposable: Disposable
    val terminalWidget: AtomicReference<JBTerminalWidget?>
    val consoleView: AtomicReference<ConsoleView?>
    val id: String
    val loadingDecorator: AtomicReference<LoadingDecorator?>
    val layoutUi: AtomicReference<RunnerLayoutUi?>

    fusData = DebugTargetsCounterUsagesCollector.startDebugTarget(project, debugTargetParameters, gdbServerCommandLine)
    // A child of this service named after the target. It is the parent disposable for this start's
    // UI and for finishStart.
    disposable = Disposer.newDisposable(this, "GdbServer ${debugTargetParameters.uniqueID}")
    consoleView = AtomicReference(null)
    terminalWidget = AtomicReference(null)
    id = debugTargetParameters.uniqueID
    loadingDecorator = AtomicReference(null)
    layoutUi = AtomicReference(null)

    // the UI pieces are created on EDT and handed back through the references
    withContext(Dispatchers.EDT) {
      showStartUi(
        consoleView,
        this@GdbServerService,
        disposable, terminalWidget,
        debugTargetParameters,
        layoutUi,
        loadingDecorator
      )
    }

    // Must run after showStartUi, because the handler creation reads the console and terminal
    // references that the UI step filled.
    val gdbServerProcessHandler: GdbServerProcessHandler = withContext(Dispatchers.IO) {
      createGdbServerProcessHandler(this@GdbServerService, gdbServerCommandLine, consoleView, terminalWidget)
    }
    // Back on the EDT, the handler, ID, usage data and disposable are handed to the final step.
    withContext(Dispatchers.EDT) {
      finishStart(
        consoleView,
        gdbServerProcessHandler,
        debugTargetParameters,
        layoutUi,
        this@GdbServerService,
        id,
        terminalWidget,
        loadingDecorator,
        fusData,
        disposable
      )
    }
  }

  @RequiresEdt
  fun restart(debugTargetParameters: DebugTargetParameters) {
    // With nothing running, a restart is simply a fresh launch.
    if (!isRunning(debugTargetParameters)) {
      launch(debugTargetParameters)
    }
    else {
      // The current entry is captured on the EDT before the coroutine starts, and that is the
      // process the restart stops.
      val processData = runningProcesses[debugTargetParameters.uniqueID]
      coroutineScope.launch {
        restartProcess(processData, this@GdbServerService, debugTargetParameters)
      }
    }
  }

  private suspend fun CoroutineScope.showStartUi(consoleView: AtomicReference<ConsoleView?>,
                                                 service: GdbServerService,
                                                 disposable: Disposable,
                                                 terminalWidget: AtomicReference<JBTerminalWidget?>,
                                                 debugTargetParameters: DebugTargetParameters,
                                                 layoutUi: AtomicReference<RunnerLayoutUi?>,
                                                 loadingDecorator: AtomicReference<LoadingDecorator?>) =
    GdbServerServiceStartClosure2(consoleView, service, disposable, terminalWidget, debugTargetParameters, layoutUi, loadingDecorator).invoke(this)

  private suspend fun CoroutineScope.createGdbServerProcessHandler(service: GdbServerService,
                                                                   gdbServerCommandLine: GeneralCommandLine,
                                                                   consoleView: AtomicReference<ConsoleView?>,
                                                                   terminalWidget: AtomicReference<JBTerminalWidget?>) =
    GdbServerServiceStartGdbServerProcessHandlerClosure(service, gdbServerCommandLine, consoleView, terminalWidget).invoke(this)

  private suspend fun CoroutineScope.finishStart(consoleView: AtomicReference<ConsoleView?>,
                                                 gdbServerProcessHandler: GdbServerProcessHandler,
                                                 debugTargetParameters: DebugTargetParameters,
                                                 layoutUi: AtomicReference<RunnerLayoutUi?>,
                                                 service: GdbServerService,
                                                 id: String,
                                                 terminalWidget: AtomicReference<JBTerminalWidget?>,
                                                 loadingDecorator: AtomicReference<LoadingDecorator?>,
                                                 fusData: ProcessFusData,
                                                 parentDisposable: Disposable) =
    GdbServerServiceStartClosure3(consoleView, gdbServerProcessHandler, debugTargetParameters, layoutUi, service, id, terminalWidget,
                                  loadingDecorator, fusData, parentDisposable).invoke(this)

  /** Stops the running server and, once it has ended, starts it again. */
  private suspend fun CoroutineScope.restartProcess(processData: ProcessData?, service: GdbServerService,
                                                    debugTargetParameters: DebugTargetParameters) {
    // With no entry, nothing is stopped and the target is started directly.
    if (processData != null) GdbServerServiceRestartClosure1x1(processData).invoke(this)
    // start keeps its isRunning check, so a new server starts only if the old entry no longer
    // reports STARTING or RUNNING by this point.
    service.start(debugTargetParameters)
  }

  private suspend fun CoroutineScope.stopProcessData(processData: ProcessData?) = GdbServerServiceStopClosure(processData).invoke(this)

  fun markDownloaded(symbolFile: File) {
    // The marking runs on IO so the caller does not wait on it.
    coroutineScope.launch(Dispatchers.IO) {
      Utils.markDownloaded(symbolFile)
    }
  }

  fun notifyChanges() {
    val configurations = project.service<RunManager>().allConfigurationsList
    // Only configurations that are DebugTargetParameters contribute IDs; all other run
    // configurations are skipped.
    val existingServiceIds = configurations.asSequence().mapNotNull { (it as? DebugTargetParameters)?.uniqueID }.toSet()
    val servicesToKill = runningProcesses.keys.toMutableSet()
    servicesToKill.removeAll(existingServiceIds)
    // Every running key without a matching configuration is removed and disposed, which destroys
    // its live process. For example, keys {A, B} with configurations {A} leave only A.
    servicesToKill.forEach {
      // remove returns null if the entry is already gone, so an entry is disposed at most once
      // here.
      runningProcesses.remove(it)?.let { processData ->
        Disposer.dispose(processData)
      }
    }
    // A reset event, rather than per-target changes, so the services view rebuilds its whole list.
    serviceNotifier.handle(ServiceEventListener.ServiceEvent.createResetEvent(DebugTargetServiceViewContributor::class.java))
  }
}
