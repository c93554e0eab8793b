/*
 * Declares the token pairs this matcher balances for C++: braces, square brackets, parentheses,
 * and the < > angle brackets.
 */
package com.intellij.resharper.cpp.assist

import com.intellij.resharper.cpp.assist.utils.BracketMatcher
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes

class CppTemplateBracketMatcher : BracketMatcher(arrayOf(
        CppLexerTokenNodeTypes.LBRACE to CppLexerTokenNodeTypes.RBRACE,
        CppLexerTokenNodeTypes.LBRACKET to CppLexerTokenNodeTypes.RBRACKET,
        CppLexerTokenNodeTypes.LPAR to CppLexerTokenNodeTypes.RPAR,
        CppLexerTokenNodeTypes.LT to CppLexerTokenNodeTypes.GT))
