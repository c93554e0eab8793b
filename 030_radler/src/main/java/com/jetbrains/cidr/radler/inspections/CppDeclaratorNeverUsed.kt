/*
 * Exposes the localized name, code-smell group and description of one inspection to the inspection
 * framework, with a warning level and an on-by-default state that a user's profile may override.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppDeclaratorNeverUsed : RadInspection() {
    override fun getDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.DeclaratorIsNeverUsed")

    override fun getGroupDisplayName(): String =
        RadBundle.message("inspections.group.codesmell")

    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.ADeclaratorIsNeverUsed")

    override fun getDefaultLevel(): HighlightDisplayLevel =
        HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault(): Boolean = true
}
