/*
 * Declares a RadInspection subclass that is enabled by default at the RadInspection hint level.
 * Its title and description use separate keys in the generated bundle.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppRedundantStaticSpecifierOnThreadLocalLocalVariable : RadInspection() {
    /**
     * Kotlin infers the Boolean return type from the literal, which gives the same override as the
     * explicit declarations in the other files.
     */
    override fun isEnabledByDefault() = true
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.RedundantStaticSpecifierOnThreadLocalLocalVariableTitle")
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.RedundantStaticSpecifierOnThreadLocalLocalVariableDescription")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.coderedundancy")
    override fun getDefaultLevel() = RadInspection.HINT
}
