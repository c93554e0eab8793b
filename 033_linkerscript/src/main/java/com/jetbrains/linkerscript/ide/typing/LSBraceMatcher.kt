/*
 * Tells the editor which token pairs match, for highlighting and auto-closing; curly braces are
 * marked structural, while parentheses and square brackets are not.
 */
package com.jetbrains.linkerscript.ide.typing

import com.intellij.lang.BracePair
import com.intellij.lang.PairedBraceMatcher
import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IElementType
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes

internal val PAIRS = arrayOf(
    BracePair(LSElementTypes.LBRACE, LSElementTypes.RBRACE, true),
    BracePair(LSElementTypes.LPAR, LSElementTypes.RPAR, false),
    BracePair(LSElementTypes.LBRACK, LSElementTypes.RBRACK, false)
)

/**
 * Matches the brace pairs above; a closing brace may be paired before any token.
 */
class LSBraceMatcher : PairedBraceMatcher {
    override fun getPairs(): Array<BracePair> = PAIRS

    override fun isPairedBracesAllowedBeforeType(lbraceType: IElementType, contextType: IElementType?): Boolean = true

    // The code construct is taken to begin at the opening brace itself, with no lookback to any
    // preceding header.
    override fun getCodeConstructStart(file: PsiFile, openingBraceOffset: Int): Int = openingBraceOffset
}
