package com.jetbrains.rider.completion.patchEngine

import com.intellij.patterns.ElementPattern
import com.intellij.psi.PsiElement
import com.intellij.util.ProcessingContext

/** A pattern that every place matches: the backend decides where its completion applies. */
class AcceptAllElementPattern : ElementPattern<PsiElement> {
    override fun accepts(o: Any?): Boolean = true

    override fun accepts(o: Any?, context: ProcessingContext?): Boolean = true
}
