/*
 * Holds only metadata for one RadInspection: its getters return bundle messages for title,
 * codesmell group and description, WARNING as the default level, and true for enabled.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppIncompatiblePointerConversion : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.ImplicitConversionToIncompatiblePointerType")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    /**
     * Both keys share one name, and the description's key carries a trailing number.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.ImplicitConversionToIncompatiblePointerType32")

    override fun getDefaultLevel(): HighlightDisplayLevel = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault(): Boolean = true
}
