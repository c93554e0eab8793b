/*
 * Describes one RadInspection about the slash character used in include directives, placed under
 * code-style issues in the same subgroup as the include-order inspection.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppWrongSlashesInIncludeDirective : RadInspection() {
    override fun getDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.SlashSymbolUsedInIncludeDirectiveDoesntMatchCodeStyleSettings")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codestyleissues")
    /**
     * This key is shared with CppWrongIncludesOrder, so renaming the subgroup text changes the
     * subgroup name for both inspections.
     */
    override fun getSubgroupDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.UsePreferredIncludeDirectiveStyle")

    /**
     * The description key is distinct from the title key, so the description can hold different
     * text.
     */
    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.SlashSymbolUsedInIncludeDirectiveDoesntMatchCodeStyleSettings2")

    /**
     * The HINT default keeps these findings at the same level as the include-order inspection.
     */
    override fun getDefaultLevel(): HighlightDisplayLevel = HINT
    override fun isEnabledByDefault(): Boolean = true
}
