/*
 * Declares an inspection in the code redundancy group that is on by default at hint level, with
 * texts from the generated bundle.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppRedundantTemplateArguments : RadInspection() {
    override fun isEnabledByDefault(): Boolean = true
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.RedundantTemplateArguments")
    /**
     * This reuses the display name key, so the description shows exactly the same text as the
     * title.
     */
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.RedundantTemplateArguments")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.coderedundancy")
    override fun getDefaultLevel() = RadInspection.HINT
}
