/*
 * Supplies display metadata for one code-smell inspection, reading both the title and the
 * description from the generated bundle by key.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppDeclaratorUsedBeforeInitialization : RadInspection() {
    override fun getDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.LocalVariableUsedWithoutBeingInitialized")

    override fun getGroupDisplayName(): String =
        RadBundle.message("inspections.group.codesmell")

    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.LocalVariableUsedWithoutBeingInitialized5")

    /**
     * Unlike the neighbouring inspections, this one defaults to ERROR severity rather than WARNING
     * or HINT.
     */
    override fun getDefaultLevel(): HighlightDisplayLevel =
        HighlightDisplayLevel.ERROR

    override fun isEnabledByDefault(): Boolean = true
}
