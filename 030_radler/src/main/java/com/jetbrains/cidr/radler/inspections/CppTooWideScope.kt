/*
 * Gives a best-practice inspection its title, description, SUGGESTION default level from
 * RadInspection, and on-by-default flag.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppTooWideScope : RadInspection() {
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.VariableCanBeMovedToInnerScope")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.bestpractice")
    /**
     * CppTooWideScopeInitStatement uses the same description key, so editing that message changes
     * both inspections.
     */
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.DontIntroduceAVariableBeforeYouNeedToUseIt")
    override fun getDefaultLevel() = RadInspection.SUGGESTION
    override fun isEnabledByDefault() = true
}
