package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.contentReaders

import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessOutputType
import com.intellij.openapi.util.Key
import com.jetbrains.cidr.cpp.makefile.io.MkEnvironmentAwareCommandLineFactory.Companion.asCommandLineFactory
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.MkEnvironmentAwareProcessEnvironmentProvider
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.MkMakefileContentReader
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.MkTargetExtractionFlags
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.targets.api.MkTargetsReaderErrorHandler
import com.jetbrains.cidr.cpp.makefile.project.resolver.runMake
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import java.nio.charset.Charset
import java.nio.file.Path

/**
 * Runs make in the Makefile's directory with [MkTargetExtractionFlags] and gives the lines of its standard output;
 * each piece of output also goes to [onBufferRead]. Make's exit codes 0 and 1 (not up to date) are expected.
 */
class MkDefaultMakefileContentReader(
  private val localProjectDirectory: Path,
  private val targetEnvironment: CPPEnvironment,
  private val onBufferRead: (ProcessEvent, Key<*>) -> Unit = { _, _ -> },
) : MkMakefileContentReader {
  override fun readContent(makefileDirectory: Path, flags: MkTargetExtractionFlags, errorHandler: MkTargetsReaderErrorHandler): List<String> {
    val provider = MkEnvironmentAwareProcessEnvironmentProvider.asProcessEnvironmentProvider(targetEnvironment, localProjectDirectory,
                                                                                            Charset.defaultCharset())
    val process = provider.runMake(makefileDirectory, null, emptyList(), flags.flags + flags.extraFlags,
                                   targetEnvironment.asCommandLineFactory())
    val stdout = StringBuilder()
    val stderr = StringBuilder()
    process.addProcessListener(object : ProcessAdapter() {
      override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
        when (outputType) {
          ProcessOutputType.STDOUT -> stdout.append(event.text)
          ProcessOutputType.STDERR -> stderr.append(event.text)
        }
        onBufferRead(event, outputType)
      }
    })
    process.startNotify()
    process.waitFor()
    val exitCode = process.exitCode ?: -1
    if (exitCode != 0 && exitCode != 1) {
      stderr.lines().filter { it.isNotBlank() }.forEach(errorHandler::onUnexpectedStderr)
      errorHandler.onUnexpectedExitCode(exitCode)
    }
    return stdout.lines()
  }
}
