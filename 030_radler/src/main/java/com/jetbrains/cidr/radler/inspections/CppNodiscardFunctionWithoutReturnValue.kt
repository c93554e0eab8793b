/*
 * Supplies the fixed metadata of one RadInspection: a title and description from the generated
 * inspections bundle, the code-smell group name from RadBundle, WARNING as the default level, and
 * enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppNodiscardFunctionWithoutReturnValue :
    RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.NodiscardCannotBeAppliedToFunctionsWithoutAReturnValue")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    /**
     * This key is worded differently from the title key, not just suffixed, so it is a separate
     * bundle entry.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.TheNodiscardAttributeCannotBeAppliedToFunctionsWithoutAReturnValue")
    override fun getDefaultLevel(): HighlightDisplayLevel = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault(): Boolean = true
}
