/*
 * Fills in the metadata a RadInspection needs: localized strings looked up by key, enabled by
 * default at WARNING level.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppFunctionDoesntReturnValue : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.NoReturnStatementInAFunctionOrALambdaReturningNonVoid")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    /**
     * The description key differs from the title key, so the two texts are kept as separate bundle
     * entries.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.NoReturnStatementInAFunctionOrALambdaWithNonVoidReturnType")

    override fun getDefaultLevel(): HighlightDisplayLevel = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault(): Boolean = true
}
