/*
 * Holds an exit code so it can be sent later as a suspend action: when invoked, it sends a
 * MakeExecutionError with that code to the analyzer output channel.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets

import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MakeExecutionError
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MakefileAnalysisMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

internal class MkMakefileTargetAnalyzerAnalyzeErrorHandlerOnUnexpectedExitCodeClosure1x1(
    private val analyzerOutput: SendChannel<MakefileAnalysisMessage>,
    private val exitCode: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * send suspends while the channel is full and throws if the channel has been closed for
     * sending.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        analyzerOutput.send(MakeExecutionError(exitCode))
    }
}
