/*
 * Declares an inspection that is on by default in the code redundancy group, with name and
 * description under separate bundle keys.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppRedundantVoidArgumentList : RadInspection() {
    override fun isEnabledByDefault(): Boolean = true
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.RedundantVoidArgumentList")
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.RedundantVoidArgumentList55")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.coderedundancy")
    /**
     * The default level is the RadInspection SUGGESTION constant, not the hint constant most other
     * redundancy inspections here use.
     */
    override fun getDefaultLevel() = RadInspection.SUGGESTION
}
