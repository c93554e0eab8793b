/*
 * Declares a best-practice inspection's bundle-backed title and description, its warning severity,
 * and that it is active by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppThrowExpressionCanBeReplacedWithRethrow : RadInspection() {
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.ThrowExpressionCanBeReplacedWithARethrowExpression")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.bestpractice")
    /**
     * The key is the title key plus a numeric suffix; the two are separate bundle entries and can
     * carry different text.
     */
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.ThrowExpressionCanBeReplacedWithARethrowExpression12")
    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault() = true
}
