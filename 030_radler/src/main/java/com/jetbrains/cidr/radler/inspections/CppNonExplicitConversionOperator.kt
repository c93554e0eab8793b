/*
 * Supplies the fixed metadata of one RadInspection: a title and description from the generated
 * inspections bundle, the best-practice group name from RadBundle, a HINT default level, and
 * enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppNonExplicitConversionOperator :
    RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.NonExplicitConversionOperator")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")
    /**
     * The description key is the title key with a trailing 5.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.NonExplicitConversionOperator5")
    override fun getDefaultLevel(): HighlightDisplayLevel = HINT
    override fun isEnabledByDefault(): Boolean = true
}
