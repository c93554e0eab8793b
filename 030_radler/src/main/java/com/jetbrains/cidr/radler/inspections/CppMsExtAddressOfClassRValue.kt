/*
 * Declares the metadata of a code smell C++ inspection, reported as a WARNING and enabled by
 * default. The display name and static description are stored under two distinct keys in the
 * generated bundle, so each text can be edited separately.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppMsExtAddressOfClassRValue : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.TakingAnAddressOfClassRValueIsNonStandardMicrosoftCExtension")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.TakingAnAddressOfClassRValueIsNonStandardMicrosoftCExtension3")
    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault() = true
}
