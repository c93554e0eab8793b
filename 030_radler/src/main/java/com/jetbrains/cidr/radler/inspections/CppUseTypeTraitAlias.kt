/*
 * Declares the metadata of one RadInspection about simplifying type traits, placed in the
 * best-practice group and enabled at SUGGESTION level, with all texts resolved from message
 * bundles on each call.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppUseTypeTraitAlias : RadInspection() {
    override fun getDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.TypeTraitCanBeSimplifiedUsingATemplateAliasOrAVariableTemplate")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")
    /**
     * This description key differs from the title key only by its leading article, so the two
     * texts are separate bundle entries and must be edited separately.
     */
    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.ATypeTraitCanBeSimplifiedUsingATemplateAliasOrAVariableTemplate")

    override fun getDefaultLevel(): HighlightDisplayLevel = SUGGESTION
    override fun isEnabledByDefault(): Boolean = true
}
