/*
 * Supplies the texts and defaults for one RadInspection: title and description from
 * RadInspectionsGeneratedBundle, the bestpractice group from RadBundle, enabled at the SUGGESTION
 * level.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppIfCanBeReplacedByConstexprIf : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.IfStatementWithConstantConditionCanBeReplacedByifConstexpr")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.IfStatementWithConstantConditionCanBeReplacedByifConstexpr14")

    /**
     * SUGGESTION comes from RadInspection, as it does for each bestpractice inspection here.
     */
    override fun getDefaultLevel(): HighlightDisplayLevel = RadInspection.SUGGESTION
    override fun isEnabledByDefault(): Boolean = true
}
