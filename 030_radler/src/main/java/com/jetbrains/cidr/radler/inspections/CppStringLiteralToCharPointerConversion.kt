/*
 * Supplies a code-smell inspection's title, description, warning level and default enablement.
 * Each is a constant or a bundle lookup that runs again on every call.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppStringLiteralToCharPointerConversion : RadInspection() {
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.StringLiteralToCharPointerConversion")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.codesmell")
    /**
     * The only method in this file with an explicit String return type; the others infer their
     * type from the message call.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.StringLiteralToCharPointerConversion34")
    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault() = true
}
