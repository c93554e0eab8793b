package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets

import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.MkTargetsReaderErrorHandler
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MakefileAnalysisMessage
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.runBlocking

/**
 * Sends each problem of the make run that reads the targets to the analyzer channel.
 */
internal class MkMakefileTargetAnalyzerAnalyzeErrorHandlerClosure(
  private val analyzerOutput: SendChannel<MakefileAnalysisMessage>
) : MkTargetsReaderErrorHandler {
  override fun onUnexpectedExitCode(exitCode: Int) =
    runBlocking(block = MkMakefileTargetAnalyzerAnalyzeErrorHandlerOnUnexpectedExitCodeClosure1x1(analyzerOutput, exitCode))

  override fun onUnexpectedStdout(line: String) =
    runBlocking(block = MkMakefileTargetAnalyzerAnalyzeErrorHandlerOnUnexpectedStdoutClosure1x1(analyzerOutput, line))

  override fun onUnexpectedStderr(line: String) =
    runBlocking(block = MkMakefileTargetAnalyzerAnalyzeErrorHandlerOnUnexpectedStderrClosure1x1(analyzerOutput, line))
}
