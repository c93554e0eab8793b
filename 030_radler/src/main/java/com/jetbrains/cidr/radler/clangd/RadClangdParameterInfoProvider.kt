/*
 * Offers clangd-backed parameter info only for files that shouldSupportViaClangd accepts, and
 * finds the argument-list node by walking PSI siblings around the caret. findElement takes the
 * non-whitespace element at the caret and requires its parent to be a CppDummyNode. It then finds
 * the nearest left LPAR and scans right for where that call ends. The element is accepted only if
 * the caret is not past that end, and its dummy parent is returned as the argument list. Actual
 * parameters are always empty, and commas act as delimiters.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.lang.parameterInfo.ParameterInfoContext
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.elementType
import com.intellij.psi.util.startOffset
import com.jetbrains.cidr.lang.daemon.clang.clangd.parameterinfo.ClangParameterInfoProviderBase
import com.jetbrains.rider.cpp.fileType.lexer.CppTokenTypes
import com.jetbrains.rider.cpp.fileType.psi.CppDummyNode

class RadClangdParameterInfoProvider : ClangParameterInfoProviderBase<PsiElement, PsiElement>() {
    override fun isEnabled(context: ParameterInfoContext): Boolean {
        return super.isEnabled(context) && shouldSupportViaClangd(context.file)
    }

    override fun findElement(offset: Int, file: PsiFile): PsiElement? {
        return findNonWhitespaceAtOffset(offset, file)
            ?.takeIf { it.parent is CppDummyNode }
            ?.takeIf { rad ->
                val callStart = rad.leftSiblings().firstOrNull {
                    it.elementType == CppTokenTypes.LPAR
                } ?: return@takeIf false

                fun countDelta(e: PsiElement) = when (e.elementType) {
                    CppTokenTypes.LPAR -> 1
                    CppTokenTypes.RPAR -> -1
                    else -> 0
                }

                // Skip siblings until the closing parenthesis or a top-level semicolon
                var balance = 0
                // Scanning starts just after the opening LPAR with balance 0, so nested pairs
                // cancel out and the call's own RPAR is the first to push balance to -1; e.g. in
                // f(a, (b), c) the inner parens go 1 then 0, and the final RPAR stops the scan.
                val afterCall1 = callStart.rightSiblings()
                    .dropWhile { sibling ->
                        balance += countDelta(sibling)
                        !(balance < 0 || (balance == 0 && sibling.elementType == CppTokenTypes.SEMICOLON))
                    }
                    .firstOrNull()
                // Accept when the call is still unterminated, or when its closing token starts at
                // or after the caret, meaning the caret is inside the parentheses.
                afterCall1 == null || afterCall1.startOffset >= offset
            }
            ?.parent
    }

    override fun getActualParameters(o: PsiElement): Array<PsiElement> = PsiElement.EMPTY_ARRAY

    override fun getActualParameterDelimiterType(): IElementType = CppTokenTypes.COMMA

    override fun getActualParametersRBraceType(): IElementType = CppTokenTypes.RBRACE

    override fun getArgumentListAllowedParentClasses(): Set<Class<*>> {
        return setOf(CppDummyNode::class.java)
    }

    override fun getArgumentListClass(): Class<PsiElement> = PsiElement::class.java
}

/**
 * drop(1) leaves out the receiver itself, and the sequence ends at the first null sibling.
 */
private fun PsiElement.leftSiblings(): Sequence<PsiElement> {
    return generateSequence(this) { it.prevSibling }.drop(1)
}

private fun PsiElement.rightSiblings(): Sequence<PsiElement> {
    return generateSequence(this) { it.nextSibling }.drop(1)
}
