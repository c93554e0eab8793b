/*
 * Declares only inspection metadata. Its name and description come from the generated bundle and
 * its group from the project bundle. It defaults to warning severity and is on by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppSomeObjectMembersMightNotBeInitialized : RadInspection() {
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.SomeObjectMembersMightNotBeInitialized")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.codesmell")
    /**
     * Reuses the display-name key, so the description text is identical to the title.
     */
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.SomeObjectMembersMightNotBeInitialized")

    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault() = true
}
