/*
 * Holds one stdout line so it can be sent later as a suspend action: when invoked, it sends an
 * UnexpectedStdout message with that line to the analyzer output channel.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets

import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MakefileAnalysisMessage
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.UnexpectedStdout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

internal class MkMakefileTargetAnalyzerAnalyzeErrorHandlerOnUnexpectedStdoutClosure1x1(
    private val analyzerOutput: SendChannel<MakefileAnalysisMessage>,
    private val line: String
) : suspend (CoroutineScope) -> Unit {
    /**
     * send suspends while the channel is full and throws if the channel has been closed for
     * sending.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        analyzerOutput.send(UnexpectedStdout(line))
    }
}
