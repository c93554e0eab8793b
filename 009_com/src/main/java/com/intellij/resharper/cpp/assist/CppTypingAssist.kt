package com.intellij.resharper.cpp.assist

import com.intellij.psi.tree.IElementType
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes

/**
 * C++ typing assist runs in the frontend unless the system property turns it off.
 */
fun isCppFrontendTypingAssistEnabled(): Boolean = System.getProperty("cpp.frontend.typing.assist", "true").toBoolean()

fun isWhitespace(tokenType: IElementType): Boolean =
    tokenType == CppLexerTokenNodeTypes.WHITESPACE || tokenType == CppLexerTokenNodeTypes.NEW_LINE

fun isComment(tokenType: IElementType): Boolean =
    tokenType == CppLexerTokenNodeTypes.END_OF_LINE_COMMENT || tokenType == CppLexerTokenNodeTypes.C_STYLE_COMMENT
