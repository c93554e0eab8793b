/*
 * Registers the metadata of one RadInspection about zero constants that could become nullptr, in
 * the best-practice group and enabled at SUGGESTION level.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppZeroConstantCanBeReplacedWithNullptr : RadInspection() {
    override fun getDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.ZeroConstantCanBeReplacedWithNullptr")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")
    /**
     * This numbered description key is separate from the title key, so the description text can
     * differ from the display name.
     */
    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.ZeroConstantCanBeReplacedWithNullptr13")

    override fun getDefaultLevel(): HighlightDisplayLevel = SUGGESTION
    override fun isEnabledByDefault(): Boolean = true
}
