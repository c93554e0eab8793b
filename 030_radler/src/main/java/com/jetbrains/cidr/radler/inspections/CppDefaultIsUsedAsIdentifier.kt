/*
 * Declares the settings metadata for one code-smell inspection: a localized title and description
 * taken by key from the generated bundle, the group name from the general bundle, a warning level,
 * and enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppDefaultIsUsedAsIdentifier : RadInspection() {
    override fun getDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.KeyworddefaultIsUsedAsIdentifier")

    override fun getGroupDisplayName(): String =
        RadBundle.message("inspections.group.codesmell")

    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.defaultIsAKeywordInTheCStandardAndCannotBeUsedAsAnIdentifier")

    override fun getDefaultLevel(): HighlightDisplayLevel =
        HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault(): Boolean = true
}
