/*
 * Supplies the inspection framework with the title, code-smell group, description, default warning
 * level and default enablement of one inspection; both texts are looked up by key in the generated
 * message bundle on every call.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppDeclarationHidesLocal : RadInspection() {
    override fun getDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.HidingLocalDeclaration")

    override fun getGroupDisplayName(): String =
        RadBundle.message("inspections.group.codesmell")

    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.ALocalDeclarationHidesAnotherLocalDeclaration")

    override fun getDefaultLevel(): HighlightDisplayLevel =
        HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault(): Boolean = true
}
