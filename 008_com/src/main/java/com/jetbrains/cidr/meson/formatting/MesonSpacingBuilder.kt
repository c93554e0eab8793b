/*
 * Holds one SpacingBuilder rule table for Meson, built from the code style settings, and answers
 * every spacing query by passing the parent and the two adjacent blocks to it. The rules cover
 * assignments, binary operators, commas in lists, bracket pairs, keywords that open statements,
 * and DOUBLE_DOT inside items, keyword arguments and iteration statements.
 */
package com.jetbrains.cidr.meson.formatting

import com.intellij.formatting.Block
import com.intellij.formatting.Spacing
import com.intellij.formatting.SpacingBuilder
import com.intellij.psi.TokenType
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.tree.TokenSet
import com.jetbrains.cidr.meson.MesonLanguage
import com.jetbrains.cidr.meson.psi.MesonTokenTypes

class MesonSpacingBuilder(settings: CodeStyleSettings) {

    /**
     * SpacingBuilder uses the first rule that matches, so order matters. An empty {} matches the
     * LCUR–RCUR between rule before the KEY_VALUE_LIST rules, so it stays {} rather than { }. A
     * non-empty one becomes { a : 1 }. Commas in lists give "a, b" with no space before the comma.
     */
    private val builder: SpacingBuilder = SpacingBuilder(settings, MesonLanguage.getInstance())
        .around(TokenType.WHITE_SPACE).none()
        .around(MesonTokenTypes.ASSIGN_OP).spaces(1)
        .aroundInside(BINARY_OP, BINARY_EXPR).spaces(1)
        .afterInside(MesonTokenTypes.COMMA, ARG_LIST).spaces(1)
        .beforeInside(MesonTokenTypes.COMMA, ARG_LIST).none()
        .between(MesonTokenTypes.LPAR, MesonTokenTypes.RPAR).none()
        .between(MesonTokenTypes.LCUR, MesonTokenTypes.RCUR).none()
        .between(MesonTokenTypes.LBRA, MesonTokenTypes.RBRA).none()
        .afterInside(MesonTokenTypes.LPAR, MesonTokenTypes.PARENTHESIS_EXPRESSION).none()
        .beforeInside(MesonTokenTypes.RPAR, MesonTokenTypes.PARENTHESIS_EXPRESSION).none()
        .afterInside(MesonTokenTypes.LPAR, MesonTokenTypes.ARGUMENT_LIST).none()
        .beforeInside(MesonTokenTypes.RPAR, MesonTokenTypes.ARGUMENT_LIST).none()
        .afterInside(MesonTokenTypes.LBRA, MesonTokenTypes.EXPRESSION_LIST).none()
        .beforeInside(MesonTokenTypes.RBRA, MesonTokenTypes.EXPRESSION_LIST).none()
        .afterInside(MesonTokenTypes.LBRA, MesonTokenTypes.MESON_SUB_SCRIPT_EXPRESSION).none()
        .beforeInside(MesonTokenTypes.RBRA, MesonTokenTypes.MESON_SUB_SCRIPT_EXPRESSION).none()
        .afterInside(MesonTokenTypes.LCUR, MesonTokenTypes.KEY_VALUE_LIST).spaces(1)
        .beforeInside(MesonTokenTypes.RCUR, MesonTokenTypes.KEY_VALUE_LIST).spaces(1)
        .after(MesonTokenTypes.IF).spaces(1)
        .after(MesonTokenTypes.ELIF).spaces(1)
        .after(MesonTokenTypes.FOREACH).spaces(1)
        .aroundInside(MesonTokenTypes.DOUBLE_DOT, MesonTokenTypes.KEY_VALUE_ITEM).spaces(1)
        .aroundInside(MesonTokenTypes.DOUBLE_DOT, MesonTokenTypes.KEYWORD_ARGUMENT).spaces(1)
        .aroundInside(MesonTokenTypes.DOUBLE_DOT, MesonTokenTypes.ITERATION_STATEMENT).spaces(1)

    companion object {
        // Includes key-value and expression lists, so the comma rules also cover arrays and
        // dictionaries, not just call arguments.
        val ARG_LIST : TokenSet = TokenSet.create(MesonTokenTypes.ARGUMENT_LIST,
                MesonTokenTypes.KEY_VALUE_LIST,
                MesonTokenTypes.EXPRESSION_LIST)

        // Applies only when the parent is one of BINARY_EXPR, so inside an additive expression a+b
        // becomes a + b. DOUBLE_DOT is also listed here, so inside those expressions it gets one
        // space on each side as well.
        val BINARY_OP: TokenSet  = TokenSet.create(
                MesonTokenTypes.PLUS_OP,
                MesonTokenTypes.MINUS_OP,
                MesonTokenTypes.EQ_OP,
                MesonTokenTypes.OR_OP,
                MesonTokenTypes.AND_OP,
                MesonTokenTypes.GREATER_OP,
                MesonTokenTypes.GREATER_OR_EQUAL_OP,
                MesonTokenTypes.LESS_OP,
                MesonTokenTypes.LESS_OR_EQUAL_OP,
                MesonTokenTypes.NOTIN_OP,
                MesonTokenTypes.IN_OP,
                MesonTokenTypes.DOUBLE_DOT,
                MesonTokenTypes.QUESTION_MARK,
                MesonTokenTypes.ASTERISK_OP,
                MesonTokenTypes.SLASH_OP,
                MesonTokenTypes.MODULO_OP)

        // The expression types whose operators get a single space on each side.
        val BINARY_EXPR: TokenSet = TokenSet.create(
                MesonTokenTypes.MESON_ADDITIVE_EXPRESSION,
                MesonTokenTypes.MESON_EQUALITY_EXPRESSION,
                MesonTokenTypes.MESON_LOGICAL_OR_EXPRESSION,
                MesonTokenTypes.MESON_LOGICAL_AND_EXPRESSION,
                MesonTokenTypes.MESON_RELATIONAL_EXPRESSION,
                MesonTokenTypes.MESON_MULTIPLICATIVE_EXPRESSION,
                MesonTokenTypes.MESON_ELVIS_EXPRESSION
        )
    }

    /**
     * Returns null when no rule matches the pair.
     */
    fun getSpacing(parent: Block?, child1: Block?, child2: Block?): Spacing? = builder.getSpacing(parent, child1, child2)
}
