/*
 * Provides the descriptive metadata of one RadInspection, resolving its texts by key each time a
 * getter is called and defaulting to an enabled WARNING.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppHiddenFunction : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.NonVirtualClassMemberFunctionHiddenInADerivedClass")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    /**
     * CppHidingFunction uses the same group and level as this class but different message keys.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.NonVirtualClassMemberFunctionIsHiddenInADerivedClass")

    override fun getDefaultLevel(): HighlightDisplayLevel = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault(): Boolean = true
}
