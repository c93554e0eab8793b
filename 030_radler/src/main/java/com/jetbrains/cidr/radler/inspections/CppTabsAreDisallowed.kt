/*
 * Configures an inspection under the formatting-issues group with an extra subgroup and warning
 * severity. It is disabled by default, so it stays off until a user enables it.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppTabsAreDisallowed : RadInspection() {
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.TabsAreProhibited")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.formattingissues")
    /**
     * The only class here that overrides the subgroup name, which nests it one level below the
     * formatting group.
     */
    override fun getSubgroupDisplayName() = RadInspectionsGeneratedBundle.message("Strings.IncorrectSpacing")
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.ProhibitsTheUseOfTabulationCharacterEverywhereInFile")
    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault() = false
}
