/*
 * Gives the inspection framework the title, code-smell group and description for one inspection,
 * each read by key from a message bundle.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppDeclarationHidesUncapturedLocal : RadInspection() {
    override fun getDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.HidingAnUncapturedLocalDeclaration")

    override fun getGroupDisplayName(): String =
        RadBundle.message("inspections.group.codesmell")

    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.ALocalDeclarationInsideALambdaHidesAnUncapturedLocalDeclaration")

    /**
     * Unlike the neighbouring inspections, which default to WARNING, this one returns the
     * unqualified HINT level; a user's inspection profile can still change it.
     */
    override fun getDefaultLevel(): HighlightDisplayLevel =
        HINT

    override fun isEnabledByDefault(): Boolean = true
}
