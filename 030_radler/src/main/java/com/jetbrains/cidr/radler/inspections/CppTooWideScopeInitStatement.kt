/*
 * Metadata for a second best-practice inspection that defaults to RadInspection.HINT and is
 * enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppTooWideScopeInitStatement : RadInspection() {
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.VariableCanBeMovedToInitStatement")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.bestpractice")
    /**
     * Shares its description key with CppTooWideScope; only the title key and the default level
     * differ.
     */
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.DontIntroduceAVariableBeforeYouNeedToUseIt")
    override fun getDefaultLevel() = RadInspection.HINT
    override fun isEnabledByDefault() = true
}
