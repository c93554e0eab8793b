/*
 * Registers a code smell C++ inspection that reports as a WARNING and starts enabled. Its display
 * name and its longer static description are looked up under separate keys in the generated
 * bundle, and its group label in RadBundle.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppMismatchedClassTags : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.MismatchedClassTags")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.TagsOfTheDeclaredClassDoNotMatchPreviousDeclarations")
    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault() = true
}
