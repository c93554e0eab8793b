/*
 * Declares one RadInspection subclass purely through overridden metadata getters, each returning a
 * bundle message or a constant, with no state of its own.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppForwardEnumDeclarationWithoutUnderlyingType : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.ForwardEnumDeclarationWithoutUnderlyingTypeTitle")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.ForwardEnumDeclarationWithoutUnderlyingTypeDescription")

    /**
     * Uses the platform's WARNING level directly rather than a RadInspection constant, and the
     * inspection is on by default.
     */
    override fun getDefaultLevel(): HighlightDisplayLevel = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault(): Boolean = true
}
