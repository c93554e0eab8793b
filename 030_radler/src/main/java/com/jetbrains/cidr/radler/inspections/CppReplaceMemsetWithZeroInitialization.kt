/*
 * Declares an inspection that is enabled by default at the RadInspection suggestion level, with
 * name and description keys in the generated bundle.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppReplaceMemsetWithZeroInitialization : RadInspection() {
    override fun isEnabledByDefault(): Boolean = true
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.ZeroInitializationCanBeUsedInsteadOfMemset")
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.ZeroInitializationCanBeUsedInsteadOfMemset16")
    /**
     * It belongs to the best practice group, shared with the cast, tie and smart pointer
     * inspections.
     */
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.bestpractice")
    override fun getDefaultLevel() = RadInspection.SUGGESTION
}
