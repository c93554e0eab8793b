/*
 * Registers the metadata of one RadInspection about user-defined literal suffixes, placed in the
 * compiler-warnings group and defaulting to the platform's WARNING level rather than a milder one.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppUserDefinedLiteralSuffixDoesNotStartWithUnderscore : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.UserDefinedLiteralSuffixesMustStartWithAnUnderscore")
    /**
     * This compiler-warnings group label is also used by CppWarningDirective, so both inspections
     * report the same group name.
     */
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.compilerwarnings")
    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.UserDefinedLiteralSuffixesMustStartWithAnUnderscoreTheSuffixesThatDoNotBeginWithAnUnderscoreAreReservedForTheLiteralOperatorsProvidedByTheStandardLibrary")

    /**
     * HighlightDisplayLevel.WARNING is the standard platform level, so these findings are
     * highlighted as warnings by default.
     */
    override fun getDefaultLevel(): HighlightDisplayLevel = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault(): Boolean = true
}
