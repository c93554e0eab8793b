/*
 * Supplies title, coderedundancy group, description, HINT default level and enabled flag for one
 * RadInspection subclass.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppHeaderHasBeenAlreadyIncluded : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.GuardedHeaderHasAlreadyBeenIncluded")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.coderedundancy")
    /**
     * The description key carries a numeric suffix and is a separate entry from the title key,
     * even though the names otherwise match.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.GuardedHeaderHasAlreadyBeenIncluded50")

    override fun getDefaultLevel(): HighlightDisplayLevel = RadInspection.HINT
    /**
     * Returning true makes the inspection enabled unless a user switches it off.
     */
    override fun isEnabledByDefault(): Boolean = true
}
