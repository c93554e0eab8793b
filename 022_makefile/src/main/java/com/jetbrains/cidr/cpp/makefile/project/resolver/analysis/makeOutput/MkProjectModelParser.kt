package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput

import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MakefileAnalysisMessage
import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import java.util.ArrayDeque

/**
 * Turns the lines of make's standard output into analysis messages, following the directories that make enters
 * and leaves; a command runs in [defaultDirectory] when make has entered none.
 */
internal class MkProjectModelParser(
  val lexer: MkProjectModelLexer,
  private val defaultDirectory: String,
) {
  /** The directories make is in, innermost first. */
  val directoryStack: ArrayDeque<DirectoryStackElement> = ArrayDeque()

  /** The innermost known directory. */
  fun findCurrentDirectory(): String =
    directoryStack.asSequence().filterIsInstance<DirectoryStackElement.Directory>().firstOrNull()?.directoryPath?.value
    ?: defaultDirectory

  suspend fun parse(scope: CoroutineScope, lines: Sequence<String>, output: SendChannel<MakefileAnalysisMessage>) {
    val parseLine = MkProjectModelParserParseClosure2x1(this, scope, output)
    for (line in lines) {
      parseLine(line.trimEnd('\n', '\r').trim())
    }
  }

  sealed class DirectoryStackElement {
    data class Directory(val directoryPath: MkParsedArg) : DirectoryStackElement()

    object UnknownDirectory : DirectoryStackElement() {
      override fun toString(): String = "UnknownDirectory"
    }
  }

  companion object {
    fun MkParsedArg.toDirectory(): DirectoryStackElement.Directory = DirectoryStackElement.Directory(this)
  }
}
