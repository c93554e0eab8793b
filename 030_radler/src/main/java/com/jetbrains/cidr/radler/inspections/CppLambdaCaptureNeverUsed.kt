/*
 * Gives a C++ inspection its name, code smell group, description, WARNING level and
 * enabled-by-default state. Each text is fetched from its bundle by key on every call rather than
 * being stored in a field.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppLambdaCaptureNeverUsed : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.LambdaCaptureIsNeverUsed")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.ALambdaCaptureIsNeverUsed")
    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault() = true
}
