/*
 * Declares a RadInspection subclass that is on by default, with a hint-level default and name and
 * description keys in the generated inspections bundle.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

/**
 * Its group key is the same code redundancy key the neighbouring redundancy inspections use, so
 * they share one group label.
 */
class CppRedundantStaticSpecifierOnMemberAllocationFunction : RadInspection() {
    override fun isEnabledByDefault(): Boolean = true
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.RedundantstaticSpecifierOnAMemberAllocationDeallocationFunction")
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.ThestaticSpecifierIsOptionalForMemberAllocationDeallocationFunctions")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.coderedundancy")
    override fun getDefaultLevel() = RadInspection.HINT
}
