/*
 * Describes a code smell C++ inspection to the IDE. Its display name and static description come
 * from two different keys in the generated bundle, while the group label comes from RadBundle. It
 * reports as a WARNING and is on by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppLocalVariableMightNotBeInitialized : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.LocalVariableMightNotBeInitialized")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.ALocalVariableMightNotBeInitialized")
    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault() = true
}
