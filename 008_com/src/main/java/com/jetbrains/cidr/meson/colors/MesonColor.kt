/*
 * Ties each highlighting category of Meson code to a display name and a text attributes key, and
 * maps lexer token types onto those categories. Each entry's display name is looked up from
 * MesonBundle when the enum is first initialized, while the settings descriptor pairing name and
 * key is built on first use. fromElementType is the path from a token to a color; token types it
 * does not list get null, which means no color from this map.
 */
package com.jetbrains.cidr.meson.colors

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.options.colors.AttributesDescriptor
import com.intellij.openapi.util.NlsContexts
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.psi.MesonTokenTypes
import com.jetbrains.cidr.meson.psi.MesonTokenTypes.*

enum class MesonColor(
        @NlsContexts.AttributeDescriptor
        humanName: String,
        val textAttributesKey: TextAttributesKey
) {

    // Display names are fetched once here, at enum initialization, and kept for the enum's
    // lifetime rather than looked up again on each use.
    IDENTIFIER(MesonBundle.message("options.language.identifier"), MesonHighlightingKeys.TA_IDENTIFIER_GENERAL),
    PARENTHESES(MesonBundle.message("options.language.parentheses"), MesonHighlightingKeys.TA_PARENTHESES),
    BRACKETS(MesonBundle.message("options.language.brackets"), MesonHighlightingKeys.TA_BRACKETS),
    BRACES(MesonBundle.message("options.language.braces"), MesonHighlightingKeys.TA_BRACES),
    ASSIGNMENT(MesonBundle.message("options.language.assignment"), MesonHighlightingKeys.TA_ASSIGNMENT),
    LOGIC(MesonBundle.message("options.language.logical"), MesonHighlightingKeys.TA_LOGIC),
    OTHER_OPERATORS(MesonBundle.message("options.language.other"), MesonHighlightingKeys.TA_OPERATOR),
    STRING_LITERAL(MesonBundle.message("options.language.string"), MesonHighlightingKeys.TA_STRING),
    NUMERIC_LITERAL(MesonBundle.message("options.language.integer"), MesonHighlightingKeys.TA_NUMERIC),
    COMMENT(MesonBundle.message("options.language.comment"), MesonHighlightingKeys.TA_COMMENT),
    KEYWORD(MesonBundle.message("options.language.keyword"), MesonHighlightingKeys.TA_KEYWORD),
    VALID_STRING_ESCAPE(
            MesonBundle.message("options.language.valid.seq"), MesonHighlightingKeys.TA_VALID_STRING_ESCAPE
    ),
    INVALID_STRING_ESCAPE(
            MesonBundle.message("options.language.invalid.seq"), MesonHighlightingKeys.TA_INVALID_STRING_ESCAPE
    ),
    BOOLEAN_LITERAL(
            MesonBundle.message("options.language.boolean"), MesonHighlightingKeys.TA_BOOLEAN
    ),

    FUNCTION_CALL(
            MesonBundle.message("options.language.calls.function"), MesonHighlightingKeys.TA_FUNC_CALL
    ),
    METHOD_CALL(
            MesonBundle.message("options.language.calls.method"), MesonHighlightingKeys.TA_METH_CALL
    ),

    KEY(
            MesonBundle.message("options.language.arguments.key"), MesonHighlightingKeys.TA_KEY
    )
    // This semicolon ends the entry list; Kotlin requires it because members follow the entries.
    ;

    // Built on first access and then reused, pairing the display name with this entry's key.
    val attributesDescriptor by lazy {
        AttributesDescriptor(humanName, textAttributesKey)
    }

    companion object {
        /**
         * Several token types share one category; for example, both IF and ENDFOREACH give
         * KEYWORD. FUNCTION_CALL, METHOD_CALL and KEY are never returned here.
         */
        fun fromElementType(type: IElementType): MesonColor? {
            @Suppress("MoveVariableDeclarationIntoWhen")
            val element = type
            return when (element) {
                IF, ELIF, ELSE, ENDIF, FOREACH, ENDFOREACH, BREAK, CONTINUE -> KEYWORD
                IN_OP, NOTIN_OP, NOT_OP, AND_OP, OR_OP -> LOGIC
                TRUE, FALSE -> BOOLEAN_LITERAL
                // Qualified here and in the string branch because the enum's own COMMENT and
                // STRING_LITERAL entries would otherwise shadow the star-imported token types of
                // the same names.
                MesonTokenTypes.COMMENT -> COMMENT
                ID, VARIABLE_REFERENCE_ID, FORMAT_REFERENCE_ID -> IDENTIFIER
                REFERENCE_START, REFERENCE_END -> VALID_STRING_ESCAPE
                QUOTE, TRIPLE_QUOTE, RAW_STRING_LITERAL, FORMATTED_STRING_START, MesonTokenTypes.STRING_LITERAL -> STRING_LITERAL
                INTEGER_LITERAL -> NUMERIC_LITERAL
                LPAR, RPAR -> PARENTHESES
                LBRA, RBRA -> BRACKETS
                LCUR, RCUR -> BRACES
                PLUS_OP, MINUS_OP, EQ_OP, NOT_EQ_OP,
                MODULO_OP, ASTERISK_OP, SLASH_OP,
                LESS_OP, GREATER_OP,
                LESS_OR_EQUAL_OP, GREATER_OR_EQUAL_OP -> OTHER_OPERATORS
                ASSIGN_OP, ASSIGN_PLUS_OP -> ASSIGNMENT
                // Characters the lexer reports as bad take the invalid-escape style.
                TokenType.BAD_CHARACTER -> INVALID_STRING_ESCAPE
                else -> null
            }
        }
    }
}
