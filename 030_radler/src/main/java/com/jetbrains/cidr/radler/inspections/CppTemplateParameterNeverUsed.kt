/*
 * Provides the title, description, code-smell group, HINT default level and on-by-default state
 * for one inspection.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppTemplateParameterNeverUsed : RadInspection() {
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.TemplateParameterIsNeverUsedTitle")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.codesmell")
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.TemplateParameterIsNeverUsedDescription")
    /**
     * HINT comes from RadInspection rather than HighlightDisplayLevel, which is why that import is
     * absent from this file.
     */
    override fun getDefaultLevel() = RadInspection.HINT
    override fun isEnabledByDefault() = true
}
