package com.jetbrains.linkerscript.ide.typing

import com.intellij.lang.BracePair
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes

/**
 * Only braces are structural; parentheses and brackets are matched but do not mark blocks.
 */
internal val PAIRS = arrayOf(
    BracePair(LSElementTypes.LBRACE, LSElementTypes.RBRACE, true),
    BracePair(LSElementTypes.LPAR, LSElementTypes.RPAR, false),
    BracePair(LSElementTypes.LBRACK, LSElementTypes.RBRACK, false)
)
