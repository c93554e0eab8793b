/*
 * Declares an inspection that is on by default in the code redundancy group, with texts resolved
 * from the generated bundle.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppRedundantTypenameKeyword : RadInspection() {
    override fun isEnabledByDefault(): Boolean = true
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.RedundanttypenameKeyword")
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.RedundanttypenameKeyword42")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.coderedundancy")
    /**
     * The default is the platform WARNING level, as for the template keyword inspection, instead
     * of the RadInspection hint constant.
     */
    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
}
