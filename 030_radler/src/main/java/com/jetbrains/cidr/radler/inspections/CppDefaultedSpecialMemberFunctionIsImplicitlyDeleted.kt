/*
 * Supplies the framework with one inspection's title and description, resolved from the generated
 * message bundle, and places it in the code-smell group as a warning that stays on unless a user's
 * profile disables it.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppDefaultedSpecialMemberFunctionIsImplicitlyDeleted : RadInspection() {
    override fun getDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.DefaultedSpecialMemberFunctionIsImplicitlyDeleted")

    override fun getGroupDisplayName(): String =
        RadBundle.message("inspections.group.codesmell")

    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.ExplicitlyDefaultedSpecialMemberFunctionIsImplicitlyDeleted")

    override fun getDefaultLevel(): HighlightDisplayLevel =
        HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault(): Boolean = true
}
