/*
 * Supplies one inspection's user-facing name, its code-smell group and its description, each
 * resolved by key from a message bundle, along with a default warning severity and enabled state
 * read by the inspection framework.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppDependentTypeWithoutTypenameKeyword : RadInspection() {
    override fun getDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.DependentTypeWithouttypenameKeyword")

    override fun getGroupDisplayName(): String =
        RadBundle.message("inspections.group.codesmell")

    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.DependentTypeWithouttypenameKeyword23")

    override fun getDefaultLevel(): HighlightDisplayLevel =
        HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault(): Boolean = true
}
