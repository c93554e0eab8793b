/*
 * Supplies the fixed metadata for one RadInspection subclass: its title, group and description
 * come from resource bundles by key, and it starts enabled at the base class's SUGGESTION level.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppForLoopCanBeReplacedWithWhile : RadInspection() {

    /**
     * Title and description both come from RadInspectionsGeneratedBundle, while the group text
     * comes from RadBundle.
     */
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.ForLoopCanBeReplacedWithWhileLoop")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.ForLoopWithoutInitStatementAndUpdateExpressionIsEquivalentToWhileLoop")

    override fun getDefaultLevel(): HighlightDisplayLevel = RadInspection.SUGGESTION
    override fun isEnabledByDefault(): Boolean = true
}
