/*
 * Declares the metadata of a code smell C++ inspection, reported as a WARNING and enabled by
 * default. The display name and the longer static description use two separate keys in the
 * generated bundle, so editing one text leaves the other unchanged.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppInvalidLineContinuation : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.BackslashAndNewlineAreSeparatedBySpace")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.BackslashIsNotALineContinuatorBecauseThereIsASpaceBetweenItAndTheEndOfTheLine")
    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault() = true
}
