/*
 * Supplies a code-smell inspection's localized title and description, its default warning
 * severity, and its enabled-by-default state. It adds no behavior beyond these overrides.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppTypeAliasNeverUsed : RadInspection() {
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.TypeAliasIsNeverUsed")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.codesmell")
    /**
     * A different key from the title, so the settings description can say more than the name.
     */
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.ATypeAliasIsNeverUsed")
    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault() = true
}
