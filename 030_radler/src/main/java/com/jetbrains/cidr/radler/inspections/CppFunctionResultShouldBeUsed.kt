/*
 * Configures a RadInspection that starts enabled at the base class's HINT level, with its texts
 * looked up in two message bundles.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppFunctionResultShouldBeUsed : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.FunctionResultShouldBeUsedTitle")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.FunctionResultShouldBeUsedDescription")

    /**
     * HINT is a constant on RadInspection rather than a HighlightDisplayLevel field, so its
     * meaning is set by the base class.
     */
    override fun getDefaultLevel(): HighlightDisplayLevel = RadInspection.HINT
    override fun isEnabledByDefault(): Boolean = true
}
