/*
 * Supplies the fixed metadata of one RadInspection: a title and description from the generated
 * inspections bundle, the best-practice group name from RadBundle, a HINT default level, and
 * enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppNonExplicitConvertingConstructor :
    RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.NonExplicitConvertingConstructor")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")
    /**
     * The description key is the title key with a trailing 4.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.NonExplicitConvertingConstructor4")
    override fun getDefaultLevel(): HighlightDisplayLevel = HINT
    override fun isEnabledByDefault(): Boolean = true
}
