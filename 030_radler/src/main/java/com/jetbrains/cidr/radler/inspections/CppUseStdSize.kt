/*
 * Describes one RadInspection about std::size to the platform, with no state of its own: the title
 * and description are looked up in RadInspectionsGeneratedBundle and the best-practice group label
 * in RadBundle.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppUseStdSize : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.StdSizeCanBeUsed")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")
    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.StdSizeIsTypeSafeAlternativeToCIdiomForArraySizeCalculation")

    /**
     * The default severity is SUGGESTION, and the inspection stays on unless the user turns it
     * off.
     */
    override fun getDefaultLevel(): HighlightDisplayLevel = SUGGESTION
    override fun isEnabledByDefault(): Boolean = true
}
