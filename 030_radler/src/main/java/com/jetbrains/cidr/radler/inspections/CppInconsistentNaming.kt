/*
 * Describes a RadInspection in the constraints group that starts disabled, with HINT as its level
 * once turned on.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppInconsistentNaming : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.InconsistentNaming_Text")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.constraints")
    /**
     * These keys use the _Text and _Description suffix pattern rather than the
     * title-and-description naming of its siblings.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.InconsistentNaming_Description")

    override fun getDefaultLevel(): HighlightDisplayLevel = RadInspection.HINT
    /**
     * Returning false leaves the inspection off until it is enabled in settings.
     */
    override fun isEnabledByDefault(): Boolean = false
}
