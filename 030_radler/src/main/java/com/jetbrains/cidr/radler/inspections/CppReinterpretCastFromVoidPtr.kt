/*
 * Declares an inspection that is on by default at suggestion level, with its texts drawn from the
 * generated inspections bundle.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppReinterpretCastFromVoidPtr : RadInspection() {
    override fun isEnabledByDefault(): Boolean = true
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.ReinterpretCastIsUsedInsteadOfAStaticCast")
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.ReinterpretCastIsUsedInsteadOfAStaticCast3")
    /**
     * This uses the best practice group key instead of the code redundancy key shared by the
     * earlier inspections.
     */
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.bestpractice")
    override fun getDefaultLevel() = RadInspection.SUGGESTION
}
