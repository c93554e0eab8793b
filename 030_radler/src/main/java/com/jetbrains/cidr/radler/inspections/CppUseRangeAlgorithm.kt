/*
 * Supplies the fixed metadata of one RadInspection about range-based algorithms: its title and
 * description come from RadInspectionsGeneratedBundle and its group label from RadBundle, and each
 * getter looks up its text again on every call.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppUseRangeAlgorithm : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.AlgorithmOperatingOnRangesCanBeUsed")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message(
        "Strings.AlgorithmAcceptingIteratorsIsUsedInsteadOfTheCorrespondingAlgorithmFromStdRanges"
    )

    /**
     * It defaults to SUGGESTION and is on by default, so it runs for users who never open the
     * inspection settings.
     */
    override fun getDefaultLevel(): HighlightDisplayLevel = SUGGESTION
    override fun isEnabledByDefault(): Boolean = true
}
