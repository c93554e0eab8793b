/*
 * Provides the fixed metadata for a code smell C++ inspection. It has a WARNING default level and
 * is enabled by default, and its name and description come from two different keys of the
 * generated inspection bundle.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppMissingIncludeGuard : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.MissingIncludeGuard")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.IncludeGuardIsNotFoundAtTheBeginningOfAHeaderFile")
    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault() = true
}
