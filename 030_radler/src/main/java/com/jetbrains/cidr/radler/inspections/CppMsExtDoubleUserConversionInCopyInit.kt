/*
 * Supplies the fixed metadata of one RadInspection: a title and description from the generated
 * inspections bundle, the code-smell group name from RadBundle, WARNING as the default level, and
 * enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppMsExtDoubleUserConversionInCopyInit :
    RadInspection() {
    /**
     * The text is looked up on every call and nothing is kept in a field.
     */
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.MoreThanOneImplicitConversionAppliedDuringCopyInitializationThisIsNonStandardMicrosoftCExtension")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    /**
     * The description key is the title key with a trailing 4.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.MoreThanOneImplicitConversionAppliedDuringCopyInitializationThisIsNonStandardMicrosoftCExtension4")
    override fun getDefaultLevel(): HighlightDisplayLevel = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault(): Boolean = true
}
