package com.jetbrains.cidr.meson.instance

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import java.nio.file.Path
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.ReceiveChannel

class MesonRunner {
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
     * Exit status and output arrive separately: the deferred code resolves once, while text chunks
     * stream through the channel.
     */
    data class ProcessResult(
            val exitCode: Deferred<ExitCode>,
            val output: ReceiveChannel<Output>
    ) {
        sealed class ExitCode

        object ExecutableNotFound : ExitCode()
        object ProcessNotStarted : ExitCode()
        object Success : ExitCode()
        /**
         * Any nonzero exit status from a process that did start.
         */
        class FailureCode(val code: Int) : ExitCode()

        sealed class Output

        open class TextOutput(val text: String) : Output() {
            override fun toString(): String {
                val className = this::class.simpleName
                // Only newlines are trimmed from both ends, so each chunk logs on one line while
                // spaces and carriage returns stay, e.g. "Stdout (done)".
                return "$className (${text.trim('\n')})"
            }
        }

        class Stdout(text: String) : TextOutput(text)
        class Stderr(text: String) : TextOutput(text)
        class System(text: String) : TextOutput(text)
        /**
         * Marks the end of the output stream as a value rather than by closing the channel.
         */
        object EOF : Output()
    }
}
