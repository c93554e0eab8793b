/*
 * Declares the metadata for one RadInspection subclass: bundle-resolved title, group and
 * description, a WARNING default level and an enabled-by-default flag.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppIdenticalOperandsInBinaryExpression : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.BinaryOperatorActsOnIdenticalOperands")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    /**
     * The description key is the title key with a numeric suffix, so both must exist as separate
     * bundle entries.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.BinaryOperatorActsOnIdenticalOperands39")

    override fun getDefaultLevel(): HighlightDisplayLevel = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault(): Boolean = true
}
