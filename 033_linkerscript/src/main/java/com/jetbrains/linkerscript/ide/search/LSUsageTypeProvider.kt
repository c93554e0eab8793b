/*
 * Sorts each found reference into one of four usage groups, judging only by the PSI class of the
 * referencing element. The search targets are never consulted, so a given element always lands in
 * the same group.
 */
package com.jetbrains.linkerscript.ide.search

import com.intellij.psi.PsiElement
import com.intellij.usages.UsageTarget
import com.intellij.usages.impl.rules.UsageType
import com.intellij.usages.impl.rules.UsageTypeProviderEx
import com.jetbrains.linkerscript.lang.LinkerScriptBundle
import com.jetbrains.linkerscript.lang.core.psi.LSInputSectionDescription
import com.jetbrains.linkerscript.lang.core.psi.LSOutputSectionPhdrs
import com.jetbrains.linkerscript.lang.core.psi.LSOutputSectionRegion
import com.jetbrains.linkerscript.lang.core.psi.LSPrimaryExpr
import com.jetbrains.linkerscript.lang.core.psi.LSVersionDeclarationDep

class LSUsageTypeProvider : UsageTypeProviderEx {
    /**
     * Each usage type gets its label from the bundle through a supplier, so the message is looked
     * up when the name is asked for.
     */
    private val versionDependency = UsageType { LinkerScriptBundle.message("linkerscript.usage.type.version.dependency") }
    private val sectionDescription = UsageType { LinkerScriptBundle.message("linkerscript.usage.type.section.description") }
    private val programHeader = UsageType { LinkerScriptBundle.message("linkerscript.usage.type.program.header") }
    private val expression = UsageType { LinkerScriptBundle.message("linkerscript.usage.type.expression") }

    override fun getUsageType(element: PsiElement): UsageType? = getUsageType(element, UsageTarget.EMPTY_ARRAY)

    override fun getUsageType(element: PsiElement, targets: Array<out UsageTarget>): UsageType? {
        // The first matching branch wins; an element of none of these classes yields null, so this
        // provider gives it no group.
        return when {
            element is LSVersionDeclarationDep -> versionDependency
            element is LSOutputSectionRegion ||
                element is LSInputSectionDescription -> sectionDescription
            element is LSOutputSectionPhdrs -> programHeader
            element is LSPrimaryExpr -> expression
            else -> null
        }
    }
}
