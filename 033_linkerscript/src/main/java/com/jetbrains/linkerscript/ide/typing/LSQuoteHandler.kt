/*
 * Controls quote typing for linker-script strings: the base handler is built around the single
 * STRING_LITERAL token type, and the Java-like hooks report that same set as both the string and
 * the concatenatable token types, never asking for parentheses around a concatenation.
 */
package com.jetbrains.linkerscript.ide.typing

import com.intellij.codeInsight.editorActions.JavaLikeQuoteHandler
import com.intellij.codeInsight.editorActions.SimpleTokenSetQuoteHandler
import com.intellij.psi.PsiElement
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.TokenSet
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes

class LSQuoteHandler: SimpleTokenSetQuoteHandler(LSElementTypes.STRING_LITERAL), JavaLikeQuoteHandler {
    override fun getConcatenatableStringTokenTypes(): TokenSet {
        // Delegates to getStringTokenTypes, so both sets stay identical.
        return stringTokenTypes
    }

    override fun getStringConcatenationOperatorRepresentation(): String {
        return "";
    }

    override fun getStringTokenTypes(): TokenSet {
        return myLiteralTokenSet;
    }

    /**
     * A closing quote is paired only when the token after the caret is whitespace, another string,
     * any closing bracket, a semicolon or a comma.
     */
    override fun isAppropriateElementTypeForLiteral(tokenType: IElementType): Boolean {
        return setOf(
            TokenType.WHITE_SPACE, LSElementTypes.STRING_LITERAL,
            LSElementTypes.RPAR, LSElementTypes.RBRACE, LSElementTypes.RBRACK,
            LSElementTypes.SEMI_COLON, LSElementTypes.COMMA
        ).contains(tokenType)
    }

    override fun needParenthesesAroundConcatenation(element: PsiElement?): Boolean {
        return false;
    }
}
