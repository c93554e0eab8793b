/*
 * Registers metadata for an inspection placed in the compiler-warnings group, with distinct keys
 * for its title and its description.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppStaticAssertFailure : RadInspection() {
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.StaticAssertFailedTitle")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.compilerwarnings")
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.StaticAssertFailedDescription")
    /**
     * The only one of these classes that defaults to ERROR instead of WARNING, HINT or SUGGESTION.
     */
    override fun getDefaultLevel() = HighlightDisplayLevel.ERROR
    override fun isEnabledByDefault() = true
}
