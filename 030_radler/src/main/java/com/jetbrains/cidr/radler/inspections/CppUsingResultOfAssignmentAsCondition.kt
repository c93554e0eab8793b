/*
 * Provides the metadata of one RadInspection about assignments used as conditions, filed in the
 * code-smell group with WARNING as the default level.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppUsingResultOfAssignmentAsCondition : RadInspection() {
    override fun getDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.ResultOfAssignmentIsUsedAsCondition")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    /**
     * The description reuses the title's key, so the settings description shows the same text as
     * the display name until the two keys are separated.
     */
    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.ResultOfAssignmentIsUsedAsCondition")

    override fun getDefaultLevel(): HighlightDisplayLevel = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault(): Boolean = true
}
