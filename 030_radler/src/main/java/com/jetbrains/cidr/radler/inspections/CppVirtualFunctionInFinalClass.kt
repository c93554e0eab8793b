/*
 * Registers the metadata of one RadInspection about non-overriding virtual functions in final or
 * sealed classes, grouped under code smells and warning by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppVirtualFunctionInFinalClass : RadInspection() {
    override fun getDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.DeclarationOfANonOverridingVirtualFunctionInAFinalOrSealedClass")

    /**
     * The code-smell group label is shared with the other code-smell inspections here, so they
     * report the same group name.
     */
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.ANonOverridingVirtualFunctionInAFinalOrSealedClassCannotBeOverriddenSoThevirtualSpecifierIsRedundant")

    override fun getDefaultLevel(): HighlightDisplayLevel = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault(): Boolean = true
}
