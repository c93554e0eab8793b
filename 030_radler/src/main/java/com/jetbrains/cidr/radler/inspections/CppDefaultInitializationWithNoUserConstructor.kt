/*
 * Provides the metadata of one inspection for the inspection framework; unlike the neighbouring
 * code-smell inspections it is placed in the compiler-warnings group, so it is listed under that
 * group in settings.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppDefaultInitializationWithNoUserConstructor : RadInspection() {
    override fun getDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.DefaultInitializationOfAConstQualifiedObjectOfATypeWithoutAUserProvidedDefaultConstructor")

    override fun getGroupDisplayName(): String =
        RadBundle.message("inspections.group.compilerwarnings")

    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.DefaultInitializationOfAConstQualifiedObjectOfATypeWithoutAUserProvidedDefaultConstructor3")

    /**
     * Defaults to an enabled warning; a user's inspection profile can change both the level and
     * the enablement.
     */
    override fun getDefaultLevel(): HighlightDisplayLevel =
        HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault(): Boolean = true
}
