/*
 * Declares the text attributes keys used to color Meson code, each under a fixed external name
 * built from NAME_PREFIX plus a suffix, and each falling back to a platform default color when the
 * scheme sets none. The keys live in the companion object, so they are created once, when it is
 * first loaded, and shared by every user, such as the MesonColor entries. The class itself holds
 * no state.
 */
package com.jetbrains.cidr.meson.colors

import com.intellij.openapi.editor.DefaultLanguageHighlighterColors
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey

class MesonHighlightingKeys {


    companion object {
        /**
         * The full external name, prefix plus suffix, identifies the key in color schemes, so
         * renaming either part detaches colors that users have already customized.
         */
        private const val NAME_PREFIX = "com.jetbrains.cidr.meson.color."

        val TA_PARENTHESES: TextAttributesKey = createTextAttributesKey(
                NAME_PREFIX + "PARENTHESES", DefaultLanguageHighlighterColors.PARENTHESES
        )

        val TA_BRACKETS: TextAttributesKey = createTextAttributesKey(
                NAME_PREFIX + "BRACKETS", DefaultLanguageHighlighterColors.BRACKETS
        )

        val TA_BRACES: TextAttributesKey = createTextAttributesKey(
                NAME_PREFIX + "BRACES", DefaultLanguageHighlighterColors.BRACES
        )

        /**
         * Assignment, general operators and logic all fall back to OPERATION_SIGN, but they are
         * distinct keys, so each can be recolored on its own.
         */
        val TA_ASSIGNMENT: TextAttributesKey = createTextAttributesKey(
                NAME_PREFIX + "ASSIGNMENT", DefaultLanguageHighlighterColors.OPERATION_SIGN
        )

        val TA_OPERATOR: TextAttributesKey = createTextAttributesKey(
                NAME_PREFIX + "OPERATOR", DefaultLanguageHighlighterColors.OPERATION_SIGN
        )

        val TA_LOGIC: TextAttributesKey = createTextAttributesKey(
                NAME_PREFIX + "LOGIC", DefaultLanguageHighlighterColors.OPERATION_SIGN
        )


        /**
         * Suffixes such as NUMERIC_TEXT need not match the property name; only the string is what
         * schemes store.
         */
        val TA_NUMERIC: TextAttributesKey = createTextAttributesKey(
                NAME_PREFIX + "NUMERIC_TEXT", DefaultLanguageHighlighterColors.NUMBER
        )

        /**
         * Booleans default to keyword coloring unless a scheme overrides this key.
         */
        val TA_BOOLEAN: TextAttributesKey = createTextAttributesKey(
                NAME_PREFIX + "BOOLEAN", DefaultLanguageHighlighterColors.KEYWORD
        )

        val TA_STRING: TextAttributesKey = createTextAttributesKey(
                NAME_PREFIX + "STRING_TEXT", DefaultLanguageHighlighterColors.STRING
        )

        val TA_COMMENT: TextAttributesKey = createTextAttributesKey(
                NAME_PREFIX + "COMMENT_TEXT", DefaultLanguageHighlighterColors.LINE_COMMENT
        )

        val TA_KEYWORD: TextAttributesKey = createTextAttributesKey(
                NAME_PREFIX + "KEYWORD", DefaultLanguageHighlighterColors.KEYWORD
        )

        val TA_IDENTIFIER_GENERAL: TextAttributesKey = createTextAttributesKey(
                NAME_PREFIX + "IDENTIFIER", DefaultLanguageHighlighterColors.LOCAL_VARIABLE
        )

        val TA_VALID_STRING_ESCAPE: TextAttributesKey = createTextAttributesKey(
                NAME_PREFIX + "VALID_STRING_ESCAPE", DefaultLanguageHighlighterColors.VALID_STRING_ESCAPE
        )

        val TA_INVALID_STRING_ESCAPE: TextAttributesKey = createTextAttributesKey(
                NAME_PREFIX + "INVALID_STRING_ESCAPE", DefaultLanguageHighlighterColors.INVALID_STRING_ESCAPE
        )

        /**
         * function calls
         */
        val TA_FUNC_CALL: TextAttributesKey = createTextAttributesKey(
                NAME_PREFIX + "FUNCTION_CALL", DefaultLanguageHighlighterColors.FUNCTION_CALL
        )

        val TA_METH_CALL: TextAttributesKey = createTextAttributesKey(
                NAME_PREFIX + "METHOD_CALL", DefaultLanguageHighlighterColors.INSTANCE_METHOD
        )

        /**
         * Falls back to the plain IDENTIFIER default, unlike TA_IDENTIFIER_GENERAL, which falls
         * back to LOCAL_VARIABLE.
         */
        val TA_KEY: TextAttributesKey = createTextAttributesKey(
                NAME_PREFIX + "KEY", DefaultLanguageHighlighterColors.IDENTIFIER
        )
    }
}
