/*
 * Launches a Meson command as a host process and reports its exit status and output
 * asynchronously. createProcessHandler builds the command line and environment (unbuffered Python,
 * Ninja path, custom compilers, then the caller's variables) and creates the handler, widening a
 * pty to a fixed column count when one is used. runMesonAsync attaches a listener that forwards
 * each text event as a typed item into an unbounded channel. On termination it sends EOF and
 * completes a deferred exit code, and completing that deferred closes the channel. Cancelling the
 * enclosing job cancels the deferred, which kills the process tree.
 */
package com.jetbrains.cidr.meson.instance

import com.intellij.execution.ExecutionException
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessNotCreatedException
import com.intellij.execution.process.ProcessOutputType
import com.intellij.execution.process.ProcessTerminatedListener
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.cidr.cpp.toolchains.CPPBuildUtil
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.Ninja
import com.jetbrains.cidr.meson.project.resolver.MesonProjectResolver
import com.pty4j.PtyProcess
import com.pty4j.WinSize
import java.nio.file.Path
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

class MesonRunner {
    /**
     * usePty is passed both to the command-line builder and to the process builder, so the two
     * stay in agreement.
     */
    data class Parameters(val project: Project,
                          val cppEnvironment: CPPEnvironment,
                          val workingDir: Path,
                          val mesonExecutable: String,
                          val command: MesonCommand,
                          val additionalParameters: List<String> = emptyList(),
                          val passSystemEnvironment: Boolean = true,
                          val additionalEnvironment: Map<String, String> = emptyMap(),
                          val usePty: Boolean = true)

    /**
     * output is closed once exitCode completes; if exitCode completed exceptionally, the channel
     * is closed with that cause, so receivers get that exception instead of a normal end.
     */
    data class ProcessResult(
            val exitCode: Deferred<ExitCode>,
            val output: ReceiveChannel<Output>
    ) {
        sealed class ExitCode

        object ExecutableNotFound : ExitCode()
        object ProcessNotStarted : ExitCode()
        object Success : ExitCode()
        class FailureCode(val code: Int) : ExitCode()

        sealed class Output

        open class TextOutput(val text: String) : Output() {
            /**
             * Newlines are trimmed at both ends only, so Stdout("ok\n") prints as "Stdout (ok)".
             */
            override fun toString(): String {
                val className = this::class.simpleName
                return "$className (${text.trim('\n')})"
            }
        }

        class Stdout(text: String) : TextOutput(text)
        class Stderr(text: String) : TextOutput(text)
        class System(text: String) : TextOutput(text)
        object EOF : Output()
    }
}

private val LOG = Logger.getInstance(MesonProjectResolver::class.java)

private const val PYTHONUNBUFFERED = "PYTHONUNBUFFERED"
private const val CONSOLE_PTY_WIDTH = 240

fun CoroutineScope.runMesonAsync(parameters: MesonRunner.Parameters): MesonRunner.ProcessResult {
    // Making the enclosing Job the parent means cancelling that scope also cancels this deferred.
    val exitCode = CompletableDeferred<MesonRunner.ProcessResult.ExitCode>(coroutineContext[Job])

    // With unlimited capacity, trySend from listener callbacks cannot fail for lack of room; it
    // fails only after the channel is closed.
    val output = Channel<MesonRunner.ProcessResult.Output>(Channel.UNLIMITED)
    val result = MesonRunner.ProcessResult(exitCode, output)
    // This is registered before the handler exists, so the early returns below also close the
    // channel.
    exitCode.invokeOnCompletion { output.close(it) }
    val handler = try {
        parameters.createProcessHandler()
    } catch (pnce: ProcessNotCreatedException) {
        // Only ProcessNotCreatedException maps to ExecutableNotFound; any other ExecutionException
        // becomes ProcessNotStarted.
        exitCode.complete(MesonRunner.ProcessResult.ExecutableNotFound)
        return result
    } catch (ex: ExecutionException) {
        exitCode.complete(MesonRunner.ProcessResult.ProcessNotStarted)
        return result
    }

    exitCode.invokeOnCompletion {
        // A normal completion passes null, so the process tree is killed only on cancellation or
        // exceptional completion.
        if (it != null) {
            LOG.debug("Meson process tree killed: $it")
            parameters.cppEnvironment.hostMachine.killProcessTree(handler)
        }
    }

    // handler.startNotify() should be after adding a listener
    handler.addProcessListener(object : ProcessAdapter() {
        override fun processTerminated(event: ProcessEvent) {
            // EOF must be sent before completing exitCode, because completion closes the channel
            // and a later trySend would be dropped.
            output.trySend(MesonRunner.ProcessResult.EOF)
            val code = event.exitCode
            when (code) {
                0 -> exitCode.complete(MesonRunner.ProcessResult.Success)
                else -> exitCode.complete(MesonRunner.ProcessResult.FailureCode(code))
            }
        }

        override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
            // tryCast yields null for keys that are not ProcessOutputType, which fall to the
            // ignored branch; baseOutputType maps colored variants back to their base stream.
            when (ProcessOutputType.tryCast(outputType)?.baseOutputType) {
                ProcessOutputType.SYSTEM -> output.trySend(MesonRunner.ProcessResult.System(event.text))
                ProcessOutputType.STDOUT -> output.trySend(MesonRunner.ProcessResult.Stdout(event.text))
                ProcessOutputType.STDERR -> output.trySend(MesonRunner.ProcessResult.Stderr(event.text))
                else -> {
                    // ignore
                }
            }
        }
    })

    handler.startNotify()
    return result
}

@Throws(ProcessNotCreatedException::class, ExecutionException::class)
fun MesonRunner.Parameters.createProcessHandler(): BaseProcessHandler<*> {
    // Without this, Python may buffer Meson's output and it would reach the channel in late
    // bursts.
    val pythonEnvironment = mapOf(PYTHONUNBUFFERED to "1")
    // Each entry is added only when a value exists, so absent tools leave those variables unset.
    val ninjaMap = buildMap {
        findNinja(cppEnvironment)?.let { put("NINJA", it) }
        cppEnvironment.toolchain.customCCompilerPath?.let { put("CC", it) }
        cppEnvironment.toolchain.customCXXCompilerPath?.let { put("CXX", it) }
    }
    // Empty extra arguments are dropped. In the environment sum, later maps win, so
    // additionalEnvironment overrides NINJA, CC, CXX and PYTHONUNBUFFERED.
    val commandLine = CPPBuildUtil.buildCommandLine(
        cppEnvironment,
        mesonExecutable,
        workingDir,
        command.commandLine() + additionalParameters.filter { it.isNotEmpty() },
        passSystemEnvironment,
        pythonEnvironment + ninjaMap + additionalEnvironment,
        usePty
    )

    if (LOG.isDebugEnabled) {
        LOG.debug(
            """
          |Launching meson command: $commandLine
          |Parameters: $this
        """.trimMargin()
        )
    } else {
        LOG.info("Launching meson command: $commandLine")
    }
    val processHandler = cppEnvironment.hostMachine.createProcessBuilder()
        .withPty(usePty)
        .withCapturedOutput(false)
        .withColoredOutput(true)
        .withElevated(false)
        .withEmulateTerminal(false)
        .withExternalConsole(false)
        .withSplitToLines(false)
        .withShortLived(false)
        .build(commandLine)
    ProcessTerminatedListener.attach(processHandler, project)
    processHandler.process.let { process: Process ->
        if (process is PtyProcess) {
            // A failed resize is swallowed and the process keeps its default size; the row count
            // is preserved and only the width changes.
            runCatching {
                process.winSize = WinSize(CONSOLE_PTY_WIDTH, process.winSize.rows)
            }
        }
    }
    return processHandler
}

private fun findNinja(cppEnvironment: CPPEnvironment): String? {
    // A configured Ninja takes precedence over the bundled one; if neither exists the result is
    // null and NINJA is not set.
    return cppEnvironment.ninja?.executablePath
        ?: Ninja.getBundledNinja(cppEnvironment)?.toString()
}
