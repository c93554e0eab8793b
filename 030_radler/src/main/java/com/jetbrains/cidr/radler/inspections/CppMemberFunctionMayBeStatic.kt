/*
 * Declares a best-practice C++ inspection whose name and description come from separate generated
 * bundle keys.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppMemberFunctionMayBeStatic : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.MemberFunctionCanBeMadeStatic")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.MemberFunctionCanBeMadeStatic7")
    /**
     * SUGGESTION is resolved without an import, from the superclass or this package.
     */
    override fun getDefaultLevel() = SUGGESTION
    override fun isEnabledByDefault() = true
}
