/*
 * Describes an unused-class check to the RadInspection base: localized title and description, the
 * code-smell group, WARNING severity and enabled state. Each getter re-reads its bundle entry on
 * every call.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppClassNeverUsed : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.ClassIsNeverUsed")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")

    /**
     * The description key differs from the title key, though both come from the same generated
     * bundle.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.AClassIsNeverUsed")

    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault() = true
}
