/*
 * Groups Meson element types into the sets the parser definition passes to the platform.
 * MESON_FILE is the root node type, and COMMENTS, WHITE_SPACES and STRING_LITERALS mark which
 * tokens count as comments, whitespace and string literals. EXPRESSIONS gathers the listed
 * expression and literal node types so callers can test a node's type against one set.
 */
package com.jetbrains.cidr.meson.psi

import com.intellij.psi.tree.IFileElementType
import com.intellij.psi.tree.TokenSet
import com.jetbrains.cidr.meson.psi.MesonTokenTypes.*

interface MesonElementTypes : MesonTokenTypes {
    companion object {
        /**
         * A single instance, returned by getFileNodeType, so every parsed Meson file shares this
         * root type.
         */
        val MESON_FILE: IFileElementType = MesonFileElementType()
        val COMMENTS = TokenSet.create(COMMENT)
        val WHITE_SPACES = TokenSet.WHITE_SPACE

        val STRING_LITERALS = TokenSet.create(MESON_STRING_LITERAL)
        val EXPRESSIONS = TokenSet.create(
            MESON_EXPRESSION,
            MESON_ELVIS_EXPRESSION,
            MESON_LOGICAL_OR_EXPRESSION,
            MESON_LOGICAL_AND_EXPRESSION,
            MESON_EQUALITY_EXPRESSION,
            MESON_RELATIONAL_EXPRESSION,
            MESON_ADDITIVE_EXPRESSION,
            MESON_MULTIPLICATIVE_EXPRESSION,
            MESON_UNARY_EXPRESSION,
            MESON_FUNCTION_EXPRESSION,
            MESON_METHOD_EXPRESSION,
            MESON_SUB_SCRIPT_EXPRESSION,
            PARENTHESIS_EXPRESSION,
            SIMPLE_REFERENCE_EXPRESSION,
            LITERAL_EXPRESSION,
            MESON_STRING_LITERAL,
            MESON_INTEGER_LITERAL,
            MESON_BOOLEAN_LITERAL,
            MESON_ARRAY_LITERAL,
            MESON_DICTIONARY_LITERAL)
    }
}
