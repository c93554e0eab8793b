/*
 * Supplies fixed metadata for one inspection subclass: a bundle-resolved title and description,
 * the code-smell group, warning level, and enabled-by-default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppSpecialFunctionWithoutNoexceptSpecification : RadInspection() {
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.SpecialFunctionWithoutNoexceptSpecification")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.codesmell")
    /**
     * Unlike the other methods here, this one reads a separate key, so the description can differ
     * from the title.
     */
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.SpecialFunctionDoesntHaveAnyNoexceptSpecification")

    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault() = true
}
