/*
 * Maps linker script token types to editor colors. Comments, literals, identifiers and punctuation
 * are matched by exact type first, then operators and keywords by set membership, and anything
 * else yields null.
 */
@file:JvmName("LSHighlighterKt")

package com.jetbrains.linkerscript.ide.highlight

import com.intellij.psi.tree.IElementType
import com.jetbrains.linkerscript.ide.colors.LSColor
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes.*
import com.jetbrains.linkerscript.lang.core.psi.LS_KEYWORDS
import com.jetbrains.linkerscript.lang.core.psi.LS_OPERATORS

/* pseudo internal */
fun IElementType.map(): LSColor? {
    return when (this) {
        BLOCK_COMMENT -> LSColor.COMMENT
        IDENTIFIER -> LSColor.IDENTIFIER
        INT -> LSColor.NUMBER
        STRING_LITERAL -> LSColor.STRING  // "String"
        LPAR, RPAR -> LSColor.PARENTHESES  // ()
        LBRACE, RBRACE -> LSColor.BRACES  // {}
        LBRACK, RBRACK -> LSColor.BRACKETS  // []
        SEMI_COLON -> LSColor.SEMICOLON  // ;
        COMMA -> LSColor.COMMA  // ,
        else -> {
            // Operators are checked before keywords, so a type found in both sets gets the
            // operator color.
            when {
                this in LS_OPERATORS -> LSColor.OPERATORS
                this in LS_KEYWORDS -> LSColor.KEYWORD
                else -> null
            }
        }
    }
}
