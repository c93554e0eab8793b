package com.intellij.resharper.cpp.assist.utils

import com.intellij.lang.BracePair
import com.intellij.lang.PairedBraceMatcher
import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IElementType

/**
 * A brace matcher over the given pairs of opening and closing token types.
 */
open class BracketMatcher(pairs: Array<Pair<IElementType, IElementType>>) : PairedBraceMatcher {
    private val bracePairs = pairs.map { BracePair(it.first, it.second, false) }.toTypedArray()

    override fun getPairs(): Array<BracePair> = bracePairs

    override fun isPairedBracesAllowedBeforeType(lbraceType: IElementType, contextType: IElementType?): Boolean = true

    override fun getCodeConstructStart(file: PsiFile?, openingBraceOffset: Int): Int = openingBraceOffset
}
