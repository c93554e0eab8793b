/*
 * Provides a RadInspection subclass with bundle-backed title, group and description plus a WARNING
 * default level, and has it enabled from the start.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppImplicitDefaultConstructorNotAvailable : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.ImplicitDefaultConstructorIsNotAvailable")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    /**
     * The description comes from its own key rather than reusing the title key, so the two texts
     * can differ in length and detail.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.ImplicitDefaultConstructorIsNotAvailableBecauseABaseClassOrAClassMemberDoesNotHaveAnAccessibleDefaultConstructor")

    override fun getDefaultLevel(): HighlightDisplayLevel = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault(): Boolean = true
}
