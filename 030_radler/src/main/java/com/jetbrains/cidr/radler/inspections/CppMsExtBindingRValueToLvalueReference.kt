/*
 * Supplies the fixed metadata of one RadInspection: a title and description from the generated
 * inspections bundle, the code-smell group name from RadBundle, WARNING as the default level, and
 * enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppMsExtBindingRValueToLvalueReference :
    RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.BindingRValueToLValueReferenceIsNonStandardMicrosoftCExtension")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    /**
     * The description key differs from the title key only by its trailing 2, so the two texts can
     * differ.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.BindingRValueToLValueReferenceIsNonStandardMicrosoftCExtension2")
    override fun getDefaultLevel(): HighlightDisplayLevel = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault(): Boolean = true
}
