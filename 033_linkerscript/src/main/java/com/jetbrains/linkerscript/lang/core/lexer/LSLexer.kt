/*
 * Adapts the flex lexer _LSLexer to the platform Lexer interface for linker scripts.
 */
package com.jetbrains.linkerscript.lang.core.lexer

import com.intellij.lexer.FlexAdapter

class LSLexer : FlexAdapter(_LSLexer())
