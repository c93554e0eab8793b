/*
 * Registers one backend completion provider for basic, class-name and smart completion at every
 * position. A subclass can narrow where it applies by overriding isAvailable, or swap the provider
 * by overriding createCompletionProvider.
 */
package com.jetbrains.rider.completion.patchEngine

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.openapi.project.DumbAware
import com.intellij.psi.PsiFile

open class RiderPatchEngineCompletionContributor : CompletionContributor(), DumbAware {
    init {
        // performInit runs from the constructor, so an overriding createCompletionProvider runs
        // before the subclass's own fields are initialised.
        performInit()
    }

    private fun performInit() {
        val backendProvider = createCompletionProvider()
        val pattern = AcceptAllElementPattern()
        extend(CompletionType.BASIC, pattern, backendProvider)
        extend(CompletionType.CLASS_NAME, pattern, backendProvider)
        extend(CompletionType.SMART, pattern, backendProvider)
    }

    override fun fillCompletionVariants(parameters: CompletionParameters, result: CompletionResultSet) {
        val originalFile = parameters.originalFile
        // When isAvailable returns false, the result set gets no items from this contributor.
        if (isAvailable(originalFile, parameters.offset)) {
            super.fillCompletionVariants(parameters, result)
        }
    }

    open fun isAvailable(file: PsiFile, offset: Int): Boolean = true

    protected open fun createCompletionProvider(): CompletionProvider<CompletionParameters> {
        // The provider is chosen once, at construction. Later changes to the preemptive-completion
        // setting do not affect an existing contributor.
        return if (isPreemptiveCompletionEnabled()) {
            RiderPatchEngineProtocolProvider.getInstance()
        } else {
            RiderPatchEngineOldProtocolProvider.getInstance()
        }
    }
}
