/*
 * Declares an inspection that is off by default, so it reports nothing until a user turns it on.
 * Its texts come from the generated bundle.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppRedundantQualifierADL : RadInspection() {
    override fun isEnabledByDefault(): Boolean = false
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.RedundantQualifierADL")
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.QualifierIsRedundantADLAndCanBeDeleted")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.coderedundancy")
    /**
     * Its default severity is the platform WARNING level, taken directly from
     * HighlightDisplayLevel.
     */
    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
}
