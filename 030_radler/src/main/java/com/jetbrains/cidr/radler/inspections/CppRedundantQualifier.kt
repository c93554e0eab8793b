/*
 * Declares an inspection on RadInspection that supplies only settings: it is on by default, and
 * its name and description are looked up by key in the generated inspections bundle.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppRedundantQualifier : RadInspection() {
    override fun isEnabledByDefault(): Boolean = true
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.RedundantQualifier")
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.QualifierIsRedundantAndCanBeDeleted")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.coderedundancy")
    /**
     * The default level comes from a RadInspection constant rather than the platform
     * HighlightDisplayLevel, which the warning-level inspections below use.
     */
    override fun getDefaultLevel() = RadInspection.HINT
}
