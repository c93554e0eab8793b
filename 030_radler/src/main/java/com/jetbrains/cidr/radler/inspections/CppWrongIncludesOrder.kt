/*
 * Supplies the metadata of one RadInspection about the order of include directives, filed under
 * code-style issues with a named subgroup and the HINT level by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppWrongIncludesOrder : RadInspection() {
    override fun getDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.OrderOfIncludeDirectivesDoesNotMatchCodeStyleSettings")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codestyleissues")
    /**
     * This overrides getSubgroupDisplayName, which most inspections here leave inherited, and
     * CppWrongSlashesInIncludeDirective uses the same key, so both report the same subgroup name.
     */
    override fun getSubgroupDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.UsePreferredIncludeDirectiveStyle")

    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.OrderOfIncludeDirectivesDoesNotMatchCodeStyleSettings1")

    /**
     * HINT is the default level here, as it is for the include-slash inspection in the same
     * subgroup.
     */
    override fun getDefaultLevel(): HighlightDisplayLevel = HINT
    override fun isEnabledByDefault(): Boolean = true
}
