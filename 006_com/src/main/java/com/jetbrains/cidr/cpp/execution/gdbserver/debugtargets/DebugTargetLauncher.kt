/*
 * Starts a debug target either as a plain run or as an interactive debug session. In a plain run,
 * GDB executes a connection script that loads the symbol file onto the target, then disconnects
 * and exits. In a debug session, a GDB debug process is created with the same kind of script. Both
 * paths take the symbol file from the parent launcher and let run configuration extensions patch
 * the command line state. They then build a GDB driver configuration from the target's debugger
 * settings and may start the GDB server service. After that they attach extensions and call
 * markDownloaded for the symbol file. Cancellation stops the GDB server for the target's unique ID
 * and is rethrown, while IO failures are wrapped in ExecutionException.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.ExecutionException
import com.intellij.execution.configuration.EnvironmentVariablesData
import com.intellij.execution.configurations.CommandLineState
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.ExecutionConsole
import com.intellij.execution.util.ProgramParametersUtil
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.util.PathUtil
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.cidr.cpp.execution.CLionLauncher
import com.jetbrains.cidr.cpp.execution.CLionRunConfiguration
import com.jetbrains.cidr.cpp.execution.debugger.backend.CLionGDBDriverConfiguration
import com.jetbrains.cidr.cpp.execution.gdbserver.DownloadType
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.execution.CidrCommandLineState
import com.jetbrains.cidr.execution.CidrConsoleBuilder
import com.jetbrains.cidr.execution.CidrLauncher
import com.jetbrains.cidr.execution.CidrRunConfigurationExtensionsManager
import com.jetbrains.cidr.execution.ConfigurationExtensionContext
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * cidrState supplies the parent launcher and runner settings, and debugTargetParameters supplies
 * every target-specific setting used below.
 */
open class DebugTargetLauncher(
  private val cidrState: CidrCommandLineState,
  private val env: ExecutionEnvironment,
  private val debugTargetParameters: DebugTargetParametersBase,
) : CidrLauncher() {
  override fun getProject(): Project = env.project

  @Throws(ExecutionException::class)
  override fun collectAdditionalActions(
    state: CommandLineState,
    processHandler: ProcessHandler,
    console: ExecutionConsole,
    actions: MutableList<in AnAction>,
  ) {
    // Parent actions come first, then the target parameters' own actions, and the show-service
    // action is added last only when the GDB server is enabled.
    super.collectAdditionalActions(state, processHandler, console, actions)
    debugTargetParameters.collectAdditionalActions(state, processHandler, console, actions)
    if (debugTargetParameters.isGdbServerEnabled) {
      val action = ActionManager.getInstance().getAction("DebugTargets.ShowServiceAction")
      if (action != null) {
        actions.add(action)
      }
      else {
        // A missing action is only logged, so the run still starts without it.
        thisLogger().error(RuntimeException("DebugTargets.ShowServiceAction not found"))
      }
    }
  }

  /**
   * This is the non-debug path, and it passes forcedDownload as true, so an UPDATED_ONLY target is
   * always downloaded here.
   */
  override fun createProcess(state: CommandLineState): ProcessHandler {
    val parentLauncher = cidrState.launcher
    val symbolFile = getSymbolFile(parentLauncher)

    val extensionsManager = CidrRunConfigurationExtensionsManager.getInstance()
    val runnerId = env.runner.runnerId
    val context = ConfigurationExtensionContext()
    val runConfiguration = state.environment.runProfile as CLionRunConfiguration<*, *>
    // If the project directory cannot be guessed, projectBaseDir stays null and is passed on as
    // null.
    val projectBaseDir = ProjectUtil.guessProjectDir(project)?.let { VfsUtil.virtualToIoFile(it) }
    val debuggerData = debugTargetParameters.debuggerData
    val cppEnvironment = CPPEnvironment(debuggerData.getOrCreateDebuggerToolchain(), project, projectBaseDir)
    // Extensions patch the state before the driver configuration and process exist, and the same
    // context object is handed to attachExtensionsToProcess afterwards.
    extensionsManager.patchCommandLineState(runConfiguration, cidrState.runnerSettings, cppEnvironment, projectBaseDir, state, runnerId,
                                            context)

    val driverConfiguration = buildDriverConfiguration(project, cppEnvironment)

    val gdbServerService = project.service<GdbServerService>()
    try {
      // This blocks the calling thread while the suspend steps run; if it is cancelled, the
      // CancellationException is caught below.
      return runBlockingCancellable {
        val (connectionScript, tempFile) = buildConnectionScript(symbolFile, true)

        // When the symbol path cannot be converted for the debugger environment, no exec-file line
        // is added. Otherwise, inserting at index 0 puts it before the connection line, giving,
        // for example, -file-exec-file, -target-select remote H, -target-download,
        // -target-disconnect, -gdb-exit.
        val local = driverConfiguration.convertToEnvPath(symbolFile.path)
        if (local != null) {
          connectionScript.add(0, "-file-exec-file ${DebuggerDriver.stringify(FileUtil.toSystemIndependentName(local))}")
        }
        // These two closing commands end the GDB session once the script has finished.
        connectionScript.add("-target-disconnect")
        connectionScript.add("-gdb-exit")

        // As in the debug path, the server is started only when isGdbServerEnabled is set.
        if (debugTargetParameters.isGdbServerEnabled) {
          // The cast requires the runtime type to be DebugTargetParameters rather than just the
          // base type.
          gdbServerService.start(debugTargetParameters as DebugTargetParameters)
        }

        val commandLine = driverConfiguration.createCommandLine()
        // The usage data returned by startUpload is handed to runGdbProcess together with the
        // script and the optional temp file.
        val fusData = DebugTargetsCounterUsagesCollector.startUpload(project, debuggerData, debugTargetParameters as DebugTargetParameters)
        runGdbProcess(commandLine, connectionScript, fusData, tempFile)
      }.also {
        configProcessHandler(it, false, true, project)
        extensionsManager.attachExtensionsToProcess(runConfiguration, it, cppEnvironment, cidrState.runnerSettings, runnerId, context)
        // This is reached only when process creation succeeded, because both exception paths skip
        // the also block.
        gdbServerService.markDownloaded(symbolFile)
      }
    }
    catch (e: CancellationException) {
      gdbServerService.stop(debugTargetParameters.uniqueID)
      throw e
    }
    catch (e: IOException) {
      // IO errors, for example from writing the custom script temp file, surface as
      // ExecutionException.
      throw ExecutionException(e)
    }
  }

  /**
   * This is the debug path, and it passes forcedDownload as false, so UPDATED_ONLY asks the IO
   * check. Unlike createProcess, the script gets no exec-file line and no disconnect or exit
   * commands.
   */
  override fun createDebugProcess(state: CommandLineState, session: XDebugSession): XDebugProcess {
    val parentLauncher = cidrState.launcher
    val symbolFile = getSymbolFile(parentLauncher)

    val runnerId = env.runner.runnerId
    val extensionsManager = CidrRunConfigurationExtensionsManager.getInstance()
    val context = ConfigurationExtensionContext()
    val projectBaseVfsDir = ProjectUtil.guessProjectDir(project)
    // The console builder is replaced before extensions patch the state.
    state.consoleBuilder = CidrConsoleBuilder(project, null, projectBaseVfsDir?.toNioPath(), false)
    val runConfiguration = state.environment.runProfile as CLionRunConfiguration<*, *>
    val projectBaseDir = projectBaseVfsDir?.let { VfsUtil.virtualToIoFile(it) }
    val debuggerData = debugTargetParameters.debuggerData
    val cppEnvironment = CPPEnvironment(debuggerData.getOrCreateDebuggerToolchain(), project, projectBaseDir)
    extensionsManager.patchCommandLineState(runConfiguration, cidrState.runnerSettings, cppEnvironment, projectBaseDir, state, runnerId,
                                            context)

    val driverConfiguration = buildDriverConfiguration(project, cppEnvironment)

    val gdbServerService = project.service<GdbServerService>()
    try {
      return runBlockingCancellable {
        val (connectionScript, tempFile) = buildConnectionScript(symbolFile, false)
        // These settings and the built script are bundled for the debug process closure.
        val debugTargetData = DebugTargetData(
          debugTargetParameters.name,
          debugTargetParameters.uniqueID,
          symbolFile,
          debugTargetParameters.warmUpMs,
          debugTargetParameters.gdbConnectionExtendedMode,
          debugTargetParameters.gdbUseConnectionCustomScript,
          connectionScript)

        if (debugTargetParameters.isGdbServerEnabled) {
          gdbServerService.start(debugTargetParameters as DebugTargetParameters)
        }

        val fusData = DebugTargetsCounterUsagesCollector.startDebugger(project, debuggerData, debugTargetParameters as DebugTargetParameters)
        // The debug process is constructed on the EDT dispatcher. The outer blocking call waits
        // for it.
        val debugProcess = withContext(Dispatchers.EDT,
                                       DebugTargetLauncherCreateDebugProcessProcessProcessClosure1x1(driverConfiguration, session, state,
                                                                                                     debugTargetData, fusData))
        // tempFile is non-null only when a custom connection script was written, and then a
        // listener holding it is added to the debug process handler.
        tempFile?.let {
          debugProcess.processHandler.addProcessListener(DebugTargetLauncherCreateDebugProcessProcessClosure1x1(it))
        }
        debugProcess
      }.also {
        // Unlike the run path, the handler to configure and attach is the debug process's own
        // processHandler.
        configProcessHandler(it.processHandler, false, false, project)
        extensionsManager.attachExtensionsToProcess(runConfiguration, it.processHandler, cppEnvironment, cidrState.runnerSettings,
                                                    runnerId, context)
        gdbServerService.markDownloaded(symbolFile)
      }
    }
    catch (e: CancellationException) {
      gdbServerService.stop(debugTargetParameters.uniqueID)
      throw e
    }
    catch (e: IOException) {
      throw ExecutionException(e)
    }
  }

  /**
   * The result is the script plus the temp file, which is null unless a custom script is used. The
   * order is: the connection line, then additions from prepareConnectionScript, then an optional
   * reset before load, -target-download, and an optional reset after load. With extended mode, a
   * needed download and both resets set, this gives [-target-select extended-remote H, reset,
   * -target-download, reset].
   */
  private suspend fun buildConnectionScript(symbolFile: File, forcedDownload: Boolean): Pair<MutableList<String>, File?> {
    var connectionScript: MutableList<String>
    val downloadNeeded = downloadNeeded(forcedDownload, symbolFile, debugTargetParameters.downloadType)
    var tempFile: File? = null
    if (debugTargetParameters.gdbUseConnectionCustomScript) {
      // The expanded custom script is written to a temp file, and GDB reads it through a source
      // command that uses forward slashes.
      tempFile = FileUtil.createTempFile("gdb-script", ".txt")
      val gdbCustomConnectionScript = ProgramParametersUtil.expandPathAndMacros(debugTargetParameters.gdbCustomConnectionScript, null,
                                                                                project)
      FileUtil.writeToFile(tempFile, gdbCustomConnectionScript)
      val filepath = PathUtil.toSystemIndependentName(tempFile.absolutePath)
      connectionScript = mutableListOf("source $filepath")
    }
    else {
      val gdbRemoteString = ProgramParametersUtil.expandPathAndMacros(debugTargetParameters.gdbRemoteString, null, project)
      connectionScript =
        if (debugTargetParameters.gdbConnectionExtendedMode) mutableListOf("-target-select extended-remote $gdbRemoteString")
        else mutableListOf("-target-select remote $gdbRemoteString")
    }
    debugTargetParameters.prepareConnectionScript(connectionScript)
    // Being lazy, the reset command's macros are expanded at most once and only if a reset line is
    // actually added.
    val resetCommand = lazy {
      ProgramParametersUtil.expandPathAndMacros(debugTargetParameters.resetCommand, null, project)
    }

    // A reset before load is added only when a download happens, but a reset after load is added
    // whether or not anything was downloaded.
    if (downloadNeeded) {
      if (debugTargetParameters.isResetBeforeLoad) connectionScript.add(resetCommand.value)
      connectionScript.add("-target-download")
    }
    if (debugTargetParameters.isResetAfterLoad) connectionScript.add(resetCommand.value)

    return Pair(connectionScript, tempFile)
  }

  private fun buildDriverConfiguration(project: Project, cppEnvironment: CPPEnvironment): CLionGDBDriverConfiguration {
    val driverConfiguration = CLionGDBDriverConfiguration(project, cppEnvironment)
    // A blank working directory leaves the driver configuration's default untouched.
    if (!debugTargetParameters.debuggerWorkingDir.isBlank()) {
      driverConfiguration.gdbWorkingDirectory = ProgramParametersUtil.expandPathAndMacros(debugTargetParameters.debuggerWorkingDir,
                                                                                          null, project)
    }
    // This sets the debugger's environment variables from the target settings, with the flag
    // deciding whether the parent environment is passed through.
    driverConfiguration.gdbEnvironmentVars = EnvironmentVariablesData.create(debugTargetParameters.debuggerEnvVars,
                                                                             debugTargetParameters.isDebuggerEnvPassParent)
    return driverConfiguration
  }

  companion object {
    /**
     * NONE never downloads and ALWAYS always does. UPDATED_ONLY downloads when forced, and
     * otherwise the symbol-file check runs on the IO dispatcher; a true forcedDownload
     * short-circuits so that check is skipped.
     */
    suspend fun downloadNeeded(forcedDownload: Boolean, symbolFile: File, type: DownloadType): Boolean =
      when (type) {
        DownloadType.NONE -> false
        DownloadType.ALWAYS -> true
        DownloadType.UPDATED_ONLY ->
          forcedDownload ||
          withContext(Dispatchers.IO, DebugTargetLauncherCompanionDownloadNeededDownloadNeededClosure(symbolFile))
      }

    /**
     * The parent launcher must be a CLionLauncher, and the symbol file is the first element of its
     * run file and environment pair.
     */
    fun getSymbolFile(parentLauncher: CidrLauncher): File = (parentLauncher as CLionLauncher).runFileAndEnvironment.first
  }
}
