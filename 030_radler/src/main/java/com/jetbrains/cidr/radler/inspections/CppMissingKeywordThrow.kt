/*
 * Gives a C++ inspection its display name, code smell group, static description, WARNING level and
 * on-by-default state. The texts are fetched by key from the generated bundle and RadBundle each
 * time they are asked for.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppMissingKeywordThrow : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.MayBeMissingKeywordthrow")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.ObjectOfExceptionTypeIsCreatedButIsNotThrown")
    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault() = true
}
