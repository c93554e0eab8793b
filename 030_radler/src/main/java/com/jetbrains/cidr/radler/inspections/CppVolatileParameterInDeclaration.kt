/*
 * Provides the metadata of one RadInspection about volatile-qualified parameters in function
 * declarations, with texts resolved from message bundles on each call.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppVolatileParameterInDeclaration : RadInspection() {
    override fun getDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.VolatileQualifiedParameterInAFunctionDeclaration")

    /**
     * This inspection files under the code-redundancy group, and no other inspection in this set
     * uses that group.
     */
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.coderedundancy")
    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.VolatileQualificationOfParametersHasAnEffectOnlyInFunctionDefinitions")

    override fun getDefaultLevel(): HighlightDisplayLevel = SUGGESTION
    override fun isEnabledByDefault(): Boolean = true
}
