/*
 * Supplies the RadInspection base with metadata for a check on C-style casts: localized name and
 * description keys, the best-practice group, a suggestion-level default severity and an
 * on-by-default flag.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppCStyleCast : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.CStyleCastIsUsedInsteadOfACCast")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.CStyleCastIsUsedInsteadOfACCast1")

    /**
     * The level is the unqualified SUGGESTION name, not a HighlightDisplayLevel member, so this
     * file needs no platform import for it.
     */
    override fun getDefaultLevel() = SUGGESTION

    override fun isEnabledByDefault() = true
}
