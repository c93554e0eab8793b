/*
 * Describes an inspection in the code-redundancy group. HighlightDisplayLevel is not imported
 * because the level comes from a constant on RadInspection.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppStaticSpecifierOnAnonymousNamespaceMember : RadInspection() {
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.RedundantstaticSpecifierOnAnAnonymousNamespaceMember")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.coderedundancy")
    /**
     * The key differs from the title key only by a numeric suffix, so the two are separate bundle
     * entries that can diverge.
     */
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.RedundantstaticSpecifierOnAnAnonymousNamespaceMember52")
    override fun getDefaultLevel() = RadInspection.SUGGESTION
    override fun isEnabledByDefault() = true
}
