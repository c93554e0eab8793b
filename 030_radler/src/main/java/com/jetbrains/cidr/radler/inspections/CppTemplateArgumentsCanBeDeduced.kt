/*
 * Metadata for a code-redundancy inspection that defaults to the HINT constant from RadInspection
 * and is enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppTemplateArgumentsCanBeDeduced : RadInspection() {
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.TemplateArgumentsCanBeDeduced")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.coderedundancy")
    /**
     * Uses the same key as the display name, so the title and the description show the same text.
     */
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.TemplateArgumentsCanBeDeduced")
    override fun getDefaultLevel() = RadInspection.HINT
    override fun isEnabledByDefault() = true
}
