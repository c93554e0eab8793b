/*
 * Fills in the identity of a RadInspection: localized title, group and description plus a WARNING
 * default, enabled unless a user turns it off.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppIncompleteSwitchStatement : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.PossiblyErroneousIncompleteSwitchStatement")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.TheSwitchStatementDoesntCoverTheWholeRangeOfTheEnumerationUsed")

    override fun getDefaultLevel(): HighlightDisplayLevel = HighlightDisplayLevel.WARNING
    /**
     * Like every other class here except CppInconsistentNaming, this returns true.
     */
    override fun isEnabledByDefault(): Boolean = true
}
