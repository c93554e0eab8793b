package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput

import kotlin.sequences.SequenceScope

/**
 * Lexes a single line of the standard error stream, which may only contain service messages.
 */
internal class MkProjectModelLexerLexStderrClosure(
  private val trimmedLine: String,
  private val lexer: MkProjectModelLexer
) {
  suspend fun SequenceScope<MkProjectModelLexResult>.emit() {
    require(!trimmedLine.endsWith('\n')) { "The line shouldn't terminate with a newline: $trimmedLine" }
    // Only the service-message parser runs on this stream; its Boolean result is ignored, so an
    // unmatched line yields nothing.
    @Suppress("UNUSED_VARIABLE") val forSure: Boolean = with(lexer) { parseServiceMessage(trimmedLine) }
  }
}
