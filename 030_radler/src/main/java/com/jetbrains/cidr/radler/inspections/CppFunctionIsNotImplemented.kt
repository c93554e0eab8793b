/*
 * Gives a RadInspection subclass its name, group, description, WARNING default level and enabled
 * state, each computed on every call from bundles or constants.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppFunctionIsNotImplemented : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.FunctionIsNotImplemented")
    /**
     * Shares the codesmell group key with several sibling inspections, so they all report the same
     * group name.
     */
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.AFunctionIsNotImplemented")

    override fun getDefaultLevel(): HighlightDisplayLevel = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault(): Boolean = true
}
