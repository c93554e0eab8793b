/*
 * Describes a check for extra arguments passed to Boost format for the RadInspection base: each
 * override returns one fixed piece of metadata. Display and description texts are looked up by key
 * in a message bundle on every call, because expression-bodied getters are not cached.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppBoostFormatTooManyArgs : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.TooManyArgumentsInACallToBoostFormat")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.TooManyArgumentsInACallToBoostFormatSomeOfTheArgumentsAreNotUsed")

    /**
     * The default severity is the platform WARNING level, and isEnabledByDefault makes the check
     * active without any opt-in.
     */
    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault() = true
}
