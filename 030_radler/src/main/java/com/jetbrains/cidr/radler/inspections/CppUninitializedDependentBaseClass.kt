/*
 * Declares metadata for a compiler-warnings inspection: a title and description from two
 * generated-bundle keys, warning severity, and enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppUninitializedDependentBaseClass : RadInspection() {
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.UninitializedDependentBaseClass")
    /**
     * The group key comes from RadBundle while both texts come from RadInspectionsGeneratedBundle,
     * so a wording change can touch two resource bundles.
     */
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.compilerwarnings")
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.PossiblyUninitializedDependentBaseClass")
    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault() = true
}
