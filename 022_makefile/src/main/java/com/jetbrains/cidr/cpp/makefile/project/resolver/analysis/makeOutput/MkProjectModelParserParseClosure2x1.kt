/*
 * Handles one make output line per call: lexes it, then acts on each lex result in order. Enter
 * and leave results push onto and poll from the parser's shared directory stack, which persists
 * across calls, so lines must arrive in output order. Compilation commands are paired with the
 * current directory and sent to the output channel, as are other analysis-aware results.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput

import com.jetbrains.cidr.cpp.makefile.MakefileLog
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkProjectModelParser.DirectoryStackElement
import com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.MkProjectModelParser.DirectoryStackElement.UnknownDirectory
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.CompilationCommand
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MakefileAnalysisMessage
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MkAnalysisMessageAware

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

/**
 * Handles a single line of the standard output, tracking the directory stack and forwarding the analysis messages.
 */
internal class MkProjectModelParserParseClosure2x1(
  private val parser: MkProjectModelParser,
  private val scope: CoroutineScope,
  private val parserOutput: SendChannel<MakefileAnalysisMessage>
) : suspend (String) -> Unit {
  override suspend fun invoke(makeOutputLine: String) {
    // Callers must strip the trailing newline before passing a line; otherwise check throws
    // IllegalStateException.
    check(!makeOutputLine.endsWith('\n')) { "The line shouldn't terminate with a newline: $makeOutputLine" }
    // Only known directories reach the lexer; unknown-directory markers are filtered out, and the
    // list keeps the stack's iteration order.
    val lexResults = parser.lexer.lex(makeOutputLine, parser.directoryStack.asSequence()
                                                        .filterIsInstance<DirectoryStackElement.Directory>()
                                                        .map(DirectoryStackElement.Directory::directoryPath)
                                                        .toList())
    for (lexResult in lexResults) {
      when (lexResult) {
        is MkProjectModelLexResult.OtherCommand -> {
          // do nothing
        }

        is MkProjectModelLexResult.EnteringDirectory -> {
          parser.directoryStack.push(with(MkProjectModelParser) { lexResult.directoryPath.toDirectory() })
        }

        is MkProjectModelLexResult.LeavingDirectory -> {
          // The entry stays removed even when it differs from the directory being left; a mismatch
          // only logs a warning.
          val currentDirectory = parser.directoryStack.poll()
          if (currentDirectory != with(MkProjectModelParser) { lexResult.directoryPath.toDirectory() }) {
            MakefileLog.LOG.warn("${scope::class.java.simpleName}: currentDirectory='$currentDirectory' but leavingDirectory='$lexResult'")
          }
        }

        is MkProjectModelLexResult.EnteringUnknownDirectory -> {
          parser.directoryStack.push(UnknownDirectory)
        }

        is MkProjectModelLexResult.LeavingUnknownDirectory -> {
          val currentDirectory = parser.directoryStack.poll()
          if (currentDirectory != UnknownDirectory) {
            // An unexpected entry is logged as an error here, unlike the warning for known
            // directories.
            MakefileLog.LOG.error("${scope::class.java.simpleName}: currentDirectory='$currentDirectory' but leaving unknown directory")
          }
        }

        is MkProjectModelLexResult.MkCompilationCommand -> {
          // Resolved when the command is seen, so it reflects every earlier line's stack changes.
          val currentDirectory = parser.findCurrentDirectory()
          val command = CompilationCommand(
            currentDirectory = currentDirectory,
            command = lexResult.args
          )
          // send suspends while the channel cannot accept more, pacing lexing to the consumer.
          parserOutput.send(command)
        }

        is MkAnalysisMessageAware -> {
          val message = lexResult.toAnalysisMessage()
          parserOutput.send(message)
        }

        else -> MakefileLog.LOG.error("${scope::class.java.simpleName}: unexpected lexer output from the standard output stream: $lexResult")
      }
    }
  }
}
