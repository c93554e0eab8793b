/*
 * Defines a RadInspection whose getters return fixed metadata: bundle texts, the bestpractice
 * group and an enabled-by-default SUGGESTION level.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppFunctionalStyleCast : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.FunctionalStyleCastIsUsedInsteadOfACCast")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")
    /**
     * This key differs from the display-name key only by the trailing 2, so the two are separate
     * bundle entries.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.FunctionalStyleCastIsUsedInsteadOfACCast2")

    override fun getDefaultLevel(): HighlightDisplayLevel = RadInspection.SUGGESTION
    override fun isEnabledByDefault(): Boolean = true
}
