/*
 * Feeds the inspection framework the title, code-smell group, description, warning level and
 * default-on state for one inspection. The description key is separate from the title key, so the
 * two texts can differ even though their keys share a stem.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppDefaultCaseNotHandledInSwitchStatement : RadInspection() {
    override fun getDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.DefaultCaseIsNotHandledInASwitchStatement")

    override fun getGroupDisplayName(): String =
        RadBundle.message("inspections.group.codesmell")

    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.DefaultCaseIsNotHandledInASwitchStatement20")

    override fun getDefaultLevel(): HighlightDisplayLevel =
        HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault(): Boolean = true
}
