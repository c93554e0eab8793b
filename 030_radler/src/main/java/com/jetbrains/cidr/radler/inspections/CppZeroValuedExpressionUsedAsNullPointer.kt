/*
 * Provides the metadata of one RadInspection about zero-valued expressions used as null pointer
 * constants, grouped under code smells and reported at WARNING level by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppZeroValuedExpressionUsedAsNullPointer : RadInspection() {
    override fun getDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.ExpressionWhichEvaluatesToZeroIsUsedAsANullPointerConstant")

    /**
     * The group is code smell rather than best practice, which separates this inspection from the
     * nullptr-replacement one in the settings tree.
     */
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.ExpressionWhichEvaluatesToZeroIsUsedAsANullPointerConstant27")

    override fun getDefaultLevel(): HighlightDisplayLevel = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault(): Boolean = true
}
