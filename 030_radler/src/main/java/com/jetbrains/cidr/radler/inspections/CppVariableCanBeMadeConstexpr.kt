/*
 * Supplies the metadata of one RadInspection about variables that could be made constexpr, placed
 * under best practice and enabled at SUGGESTION level.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppVariableCanBeMadeConstexpr : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.VariableCanBeMadeConstexpr")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")
    /**
     * The description uses its own numbered key rather than the title key, so it can carry
     * different text.
     */
    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.VariableCanBeMadeConstexpr10")

    override fun getDefaultLevel(): HighlightDisplayLevel = SUGGESTION
    override fun isEnabledByDefault(): Boolean = true
}
