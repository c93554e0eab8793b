/*
 * Provides title, group, description, severity and enablement for one code-smell inspection; the
 * framework calls these overrides to show the inspection in its settings, and the texts are
 * resolved from the bundles on each call rather than stored here.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppDeclaratorDisambiguatedAsFunction : RadInspection() {
    override fun getDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.DeclaratorDisambiguatedAsAFunctionDeclaration")

    override fun getGroupDisplayName(): String =
        RadBundle.message("inspections.group.codesmell")

    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.DeclaratorIsDisambiguatedAsAFunctionDeclarationMakeSureAVariableDefinitionIsNotIntendedInstead")

    override fun getDefaultLevel(): HighlightDisplayLevel =
        HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault(): Boolean = true
}
