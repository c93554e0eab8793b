/*
 * Runs a project's pre-configure commands before Makefile analysis and reports whether they
 * succeeded. A shell script writer is picked for the toolchain environment, the commands are
 * written to a script, the script's lines are echoed to the stage listener, and the script is run
 * in the build directory while the background thread blocks on a future of the exit code. Process
 * output goes to the listener, with the script path prefix removed from stderr lines. Disposing
 * the cancellation disposable cancels the future, and that kills the process tree. Failures become
 * build issue events, and once written the script is deleted however the run ends.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver.preconfigure.impl

import com.intellij.execution.ExecutionException
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessOutputType
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.encoding.EncodingManager
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.jetbrains.cidr.cpp.makefile.MakefileBundle
import com.jetbrains.cidr.cpp.makefile.io.MkEnvironmentAware
import com.jetbrains.cidr.cpp.makefile.io.MkEnvironmentAwarePathMapper
import com.jetbrains.cidr.cpp.makefile.io.MkPathUtils
import com.jetbrains.cidr.cpp.makefile.io.MkReaders.useLines
import com.jetbrains.cidr.cpp.makefile.project.resolver.MakefilePipelineStageListener
import com.jetbrains.cidr.cpp.makefile.project.resolver.MakefileResolverState
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.MkEnvironmentAwareProcessEnvironmentProvider
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.processListeners.filterOutput
import com.jetbrains.cidr.cpp.makefile.project.resolver.issues.asBuildIssueEvent
import com.jetbrains.cidr.cpp.makefile.project.resolver.preconfigure.api.MkProjectPreConfigurator
import com.jetbrains.cidr.cpp.makefile.project.resolver.preconfigure.api.MkShellScriptWriter
import com.jetbrains.cidr.cpp.makefile.project.resolver.preconfigure.messages.MkPreConfigureFailure
import com.jetbrains.cidr.cpp.makefile.project.resolver.preconfigure.shellScriptWriters.MkCygwinShellScriptWriter
import com.jetbrains.cidr.cpp.makefile.project.resolver.preconfigure.shellScriptWriters.MkWindowsShellScriptWriter
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import java.io.IOException
import java.nio.charset.Charset
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

class MkDefaultProjectPreConfigurator : MkProjectPreConfigurator {
  companion object {
    private val LOGGER: Logger = logger<MkDefaultProjectPreConfigurator>()

    /**
     * MSVC and MinGW count as native Windows; Cygwin and WSL are checked separately in
     * preConfigure.
     */
    private fun isNativeWindows(environment: CPPEnvironment): Boolean =
      environment.isMSVC || environment.isMinGW

    /**
     * Starts the commands and returns at once with a future that gets the exit code on
     * termination, or null if the process could not be created.
     */
    private fun MkEnvironmentAwareProcessEnvironmentProvider.execAsync(
      argv: List<MkParsedArg>,
      localWorkDirectory: Path,
      outputListener: (String, ProcessOutputType) -> Unit
    ): Future<Int?> {
      val futureExitCode = CompletableFuture<Int?>()

      val process: BaseProcessHandler<*> =
        try {
          with(MkEnvironmentAware) {
            createProcess(argv, localWorkDirectory)
          }
        } catch (ee: ExecutionException) {
          LOGGER.warn(ee)
          outputListener(ee.toString() + "\n", ProcessOutputType.SYSTEM)
          // A null exit code makes preConfigure report that the commands were not started, as
          // opposed to reporting a nonzero exit code.
          futureExitCode.complete(null)

          return futureExitCode
        }

      // A cause is present only when the future was cancelled or completed exceptionally, so the
      // process tree is killed only in that branch. A normal exit just logs the code.
      futureExitCode.whenComplete { exitCode, cause ->
        if (cause == null) {
          LOGGER.info("Pre-configuration commands finished with code: $exitCode")
        } else {
          if (cause is CancellationException)
            LOGGER.info("Pre-configuration commands cancelled")
          else {
            LOGGER.info("Pre-configuration commands finished with code: $exitCode")
            LOGGER.warn(cause)
          }

          environment.hostMachine.killProcessTree(process)
        }
      }

      process.addProcessListener(
        object : ProcessAdapter() {
          // Closing standard input on start means a command that reads stdin gets end-of-stream
          // instead of waiting for input that will never come.
          override fun startNotified(event: ProcessEvent) =
            process.process.outputStream.close()

          override fun processTerminated(event: ProcessEvent) {
            futureExitCode.complete(event.exitCode)
          }

          override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
            // Output that arrives after cancellation is dropped.
            if (futureExitCode.isCancelled)
              return

            // SYSTEM-typed text and keys that are not ProcessOutputType are skipped, so only the
            // commands' own stdout and stderr are forwarded.
            if (outputType != ProcessOutputType.SYSTEM &&
                outputType is ProcessOutputType) {
              val newlineTerminatedOutputLine: String = event.text ?: return
              outputListener(newlineTerminatedOutputLine, outputType)
            }
          }
        })

      // The listener is attached before startNotify so that no start, text or termination event is
      // missed.
      process.startNotify()

      return futureExitCode
    }
  }

  @RequiresBackgroundThread
  override fun preConfigure(
    state: MakefileResolverState,
    stageListener: MakefilePipelineStageListener,
    cancellationDisposable: Disposable
  ): Boolean {
    return try {
      val environment = state.environment
      val shellScriptCharset = EncodingManager.getInstance().defaultConsoleEncoding

      // Order matters: native Windows is checked first, then Cygwin, then the WSL tool set, and
      // anything else gets the last factory.
      val shellScriptWriterFactory: (CPPEnvironment, Charset) -> MkShellScriptWriter =
        when {
          isNativeWindows(environment) ->
            ::MkWindowsShellScriptWriter
          environment.isCygwin ->
            ::MkCygwinShellScriptWriter
          environment.toolSet.isWSL ->
            MkDefaultProjectPreConfiguratorPreConfigureShellScriptWriterClosure3
          else ->
            MkDefaultProjectPreConfiguratorPreConfigureShellScriptWriterClosure4
        }
      val shellScriptWriter = shellScriptWriterFactory(environment, shellScriptCharset)

      val settings = state.executionSettings
      // The writer returns both the script path and the command line that runs it. The
      // debug-logging flag is passed through to it.
      val (shellScript, commandLine) =
        shellScriptWriter.writeAndReturnCommandLine(
          settings.preConfigureCommands, LOGGER.isDebugEnabled)

      try {
        // Each line is echoed as SYSTEM output with its newline restored, since line reading
        // strips it.
        Files.newInputStream(shellScript).reader(shellScriptCharset).buffered().useLines {
          it.forEach { shellScriptLine ->
            stageListener.onOutput(shellScriptLine + "\n", ProcessOutputType.SYSTEM)
          }
        }

        // The path is matched literally, then an optional bracketed number, a colon and horizontal
        // blanks. For example, with script /tmp/p.sh, the stderr line "/tmp/p.sh[3]: foo: not
        // found" becomes "foo: not found".
        val shellScriptPattern = Regex(Regex.escape(shellScript.toString()) + "(?:\\[\\d+])?:\\h*")

        // Strips the shell script location prefix from error output lines.
        val outputFilter = { outputLine: String, outputType: ProcessOutputType ->
          if (outputType.isStderr && outputLine.contains(shellScriptPattern)) {
            shellScriptPattern.replace(outputLine, "")
          } else {
            outputLine
          }
        }

        val localProjectDirectory = state.projectPath
        // A relative build directory such as "build" becomes project/build. Normalizing folds "."
        // and ".." segments.
        val localWorkDirectory = localProjectDirectory.resolve(
          settings.getBuildDirectory()).normalize()

        // A build directory outside the project only triggers a warning; the run still goes ahead.
        if (!MkPathUtils.isSameFileAs(localProjectDirectory, localWorkDirectory) &&
            !MkPathUtils.isAncestorOf(localProjectDirectory, localWorkDirectory))
          LOGGER.warn("Local build directory: $localWorkDirectory" +
                      " is not a sub-directory of the local project directory: $localProjectDirectory")

        val pathMapper = MkEnvironmentAwarePathMapper.asPathMapper(environment)
        val envWorkDirectory = pathMapper.toEnvPath(localWorkDirectory)
        LOGGER.info("Build directory within the target environment: $envWorkDirectory")
        // The build directory is created in the target environment's path form before the process
        // is started there.
        pathMapper.createDirectories(envWorkDirectory)

        val futureExitCode = MkEnvironmentAwareProcessEnvironmentProvider
          .asProcessEnvironmentProvider(state, shellScriptCharset)
          .execAsync(
            commandLine,
            localWorkDirectory,
            filterOutput(stageListener::onOutput, outputFilter))

        // Cancelling with interruption completes the future exceptionally, so get() below throws
        // CancellationException and the whenComplete handler kills the process tree.
        Disposer.register(cancellationDisposable) {
          futureExitCode.cancel(true)
        }

        // Blocks this background thread until the process terminates, fails to start or is
        // cancelled.
        val exitCode = futureExitCode.get()

        // Only exit code 0 counts as success. Null means the process never started, and any other
        // value is reported together with the code.
        if (exitCode != 0) {
          val message =
            if (exitCode == null)
              MakefileBundle.message("preconfigure.project.commands.not.started")
            else
              MakefileBundle.message("preconfigure.project.commands.finished", exitCode)

          val failure = MkPreConfigureFailure(message)
          stageListener.onEvent(failure.asBuildIssueEvent("MAKEFILE_REPLACE_ID"))
          return false
        }

        true
      } finally {
        Files.delete(shellScript)
      }
    } catch (ce: CancellationException) {
      throw ce
    } catch (pce: ProcessCanceledException) {
      throw pce
    } catch (ioe: IOException) {
      LOGGER.warn(ioe)
      val message = MakefileBundle.message("preconfigure.project.commands.io.error")
      val failure = MkPreConfigureFailure(message, ioe)
      stageListener.onEvent(failure.asBuildIssueEvent("MAKEFILE_REPLACE_ID"))
      false
    } catch (t: Throwable) {
      val message = MakefileBundle.message(
        "preconfigure.project.commands.unknown.error", t.toString())
      val failure = MkPreConfigureFailure(message, t)
      stageListener.onEvent(failure.asBuildIssueEvent("MAKEFILE_REPLACE_ID"))
      throw t
    }
  }
}
