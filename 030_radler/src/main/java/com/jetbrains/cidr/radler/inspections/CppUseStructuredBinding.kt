/*
 * Gives the fixed metadata of one RadInspection about structured bindings, filed under the
 * best-practice group, with texts resolved from the two message bundles.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppUseStructuredBinding : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.StructuredBindingsCanBeUsed")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")
    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.StructuredBindingsCanBeUsedDescription")

    /**
     * HINT is used here, unlike the other best-practice inspections in this set, which default to
     * SUGGESTION, so changing it changes how findings appear for users on default settings.
     */
    override fun getDefaultLevel(): HighlightDisplayLevel = HINT
    override fun isEnabledByDefault(): Boolean = true
}
