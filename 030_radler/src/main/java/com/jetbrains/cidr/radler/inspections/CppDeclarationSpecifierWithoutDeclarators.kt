/*
 * Declares one code-smell inspection's user-facing metadata: the title and the description come
 * from two distinct keys in the generated bundle, the group name from the general bundle, and it
 * defaults to an enabled warning.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppDeclarationSpecifierWithoutDeclarators : RadInspection() {
    override fun getDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.DeclarationSpecifierWithNoDeclarators")

    override fun getGroupDisplayName(): String =
        RadBundle.message("inspections.group.codesmell")

    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.ADeclarationSpecifierIsIgnoredWhenThereAreNoDeclarators")

    override fun getDefaultLevel(): HighlightDisplayLevel =
        HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault(): Boolean = true
}
