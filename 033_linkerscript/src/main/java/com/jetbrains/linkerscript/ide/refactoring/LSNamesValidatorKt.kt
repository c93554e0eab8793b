package com.jetbrains.linkerscript.ide.refactoring

import com.intellij.psi.tree.IElementType
import com.jetbrains.linkerscript.lang.core.lexer.LSLexer

// Returns the token type only if the whole text lexes as a single token
internal fun String.getLexerType(): IElementType? {
    val lexer = LSLexer()
    lexer.start(this)
    // For "a b" the first token ends at 1, not 3, so this yields null; an empty string yields null
    // too.
    return if (lexer.tokenEnd == length) lexer.tokenType else null
}
