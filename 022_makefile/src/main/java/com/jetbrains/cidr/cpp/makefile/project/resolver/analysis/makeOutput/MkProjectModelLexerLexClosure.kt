package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput

import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import kotlin.sequences.SequenceScope

/**
 * Lexes a single line of the standard output: directory changes first, then service messages, then shell syntax.
 */
internal class MkProjectModelLexerLexClosure(
  private val trimmedLine: String,
  private val lexer: MkProjectModelLexer,
  private val directoryStack: List<MkParsedArg>
) {
  suspend fun SequenceScope<MkProjectModelLexResult>.emit() {
    // Lines are expected without their trailing newline; a line that still has one fails here
    // instead of being lexed.
    require(!trimmedLine.endsWith('\n')) { "The line shouldn't terminate with a newline: $trimmedLine" }
    if (with(lexer) { parseDirectoryChange(trimmedLine) }) {
      return
    }
    if (with(lexer) { parseServiceMessage(trimmedLine) }) {
      return
    }
    // Typing the result as Unit makes this fail to compile if parseShellSyntax starts returning a
    // value that should be checked.
    @Suppress("UNUSED_VARIABLE") val forSure: Unit = with(lexer) { parseShellSyntax(trimmedLine, directoryStack) }
  }
}
