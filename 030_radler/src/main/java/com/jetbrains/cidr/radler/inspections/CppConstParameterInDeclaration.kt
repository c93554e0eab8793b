/*
 * Defines metadata for a check on const-qualified parameters in function declarations. It belongs
 * to the code-redundancy group, has suggestion-level severity and is enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppConstParameterInDeclaration : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.ConstQualifiedParameterInAFunctionDeclaration")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.coderedundancy")

    /**
     * The description states the rule behind the check: const on a parameter matters only in a
     * function definition.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.ConstQualificationOfParametersHasAnEffectOnlyInFunctionDefinitions")

    override fun getDefaultLevel() = SUGGESTION

    override fun isEnabledByDefault() = true
}
