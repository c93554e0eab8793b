/*
 * Declares the metadata of one RadInspection about warning directives: its title and description
 * come from bundle keys, and it sits in the compiler-warnings group at WARNING level, enabled by
 * default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppWarningDirective : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.WarningDirectiveTitle")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.compilerwarnings")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.WarningDirectiveDescription")
    /**
     * The default is WARNING, which matches the compiler-warnings group this inspection reports
     * under.
     */
    override fun getDefaultLevel(): HighlightDisplayLevel = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault(): Boolean = true
}
