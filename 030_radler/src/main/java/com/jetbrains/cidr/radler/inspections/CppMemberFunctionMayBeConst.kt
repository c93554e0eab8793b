/*
 * Supplies metadata for a best-practice C++ inspection, with every text looked up by bundle key on
 * each call.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppMemberFunctionMayBeConst : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.MemberFunctionCanBeMadeConst")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.MemberFunctionCanBeMadeConst6")
    /**
     * SUGGESTION resolves without an import, so it comes from the superclass or this package.
     */
    override fun getDefaultLevel() = SUGGESTION
    override fun isEnabledByDefault() = true
}
