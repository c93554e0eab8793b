/*
 * Configures a RadInspection through getters alone: two keys in RadInspectionsGeneratedBundle for
 * title and description, a RadBundle key for the group, and WARNING with enabled as defaults.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppHidingFunction : RadInspection() {

    /**
     * The message lookup runs on each call, so changing the bundle entry changes the shown name
     * without touching this class.
     */
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.ClassMemberFunctionHidingANonVirtualFunctionFromABaseClass")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.ClassMemberFunctionHidesANonVirtualFunctionFromABaseClass")

    override fun getDefaultLevel(): HighlightDisplayLevel = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault(): Boolean = true
}
