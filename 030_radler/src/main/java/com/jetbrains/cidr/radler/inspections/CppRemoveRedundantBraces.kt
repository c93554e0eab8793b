/*
 * Declares an inspection that is off by default, with a default severity of the platform WARNING
 * level.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppRemoveRedundantBraces : RadInspection() {
    override fun isEnabledByDefault(): Boolean = false
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.RemoveRedundantBraces")
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.BracesCanBeSafelyRemovedWithoutChangingCodeSemantics")
    /**
     * This is placed in the code style group rather than the redundancy group.
     */
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.codestyleissues")
    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING

    /**
     * This is the only inspection in this set that overrides the subgroup, which nests it under a
     * label from the generated bundle within the code style group.
     */
    override fun getSubgroupDisplayName() = RadInspectionsGeneratedBundle.message("Strings.UsePreferredBracesStyle")
}
