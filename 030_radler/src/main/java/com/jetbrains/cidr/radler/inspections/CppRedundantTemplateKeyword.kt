/*
 * Declares an inspection that is enabled by default and whose texts come from the generated
 * bundle, with a distinct key for the longer description.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppRedundantTemplateKeyword : RadInspection() {
    override fun isEnabledByDefault(): Boolean = true
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.RedundanttemplateKeyword")
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.RedundanttemplateKeyword43")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.coderedundancy")
    /**
     * Unlike most enabled redundancy inspections here, its default is the platform WARNING level
     * rather than a RadInspection constant.
     */
    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
}
