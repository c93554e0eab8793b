/*
 * Adapts the _MesonLexer flex scanner to the platform Lexer interface.
 */
package com.jetbrains.cidr.meson.psi

import com.intellij.lexer.FlexAdapter

class MesonLexer : FlexAdapter(_MesonLexer(null))
