package com.jetbrains.linkerscript.lang.core.parser

import com.intellij.lang.PsiBuilder
import com.intellij.lang.parser.GeneratedParserUtilBase
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes

object LSParserUtil : GeneratedParserUtilBase() {

  /**
   * Accepts an identifier made only of memory attribute characters, or a standalone bang.
   */
  @JvmStatic
  fun checkValidMemoryAttribute(builder: PsiBuilder, ignoredLevel: Int): Boolean = when {
    // Identifiers pass only if each character is one of w, a, x, r, i, l (in either case) or !;
    // a null token text is rejected.
    builder.tokenType == LSElementTypes.IDENTIFIER ->
      builder.tokenText?.all { it in listOf('w', 'a', 'x', 'r', 'i', 'l', 'W', 'A', 'X', 'R', 'I', 'L', '!') } ?: false
    // A bang lexed as its own token is also accepted.
    builder.tokenType == LSElementTypes.BANG -> true
    else -> false
  }
}
