/*
 * Describes one RadInspection about virtual calls made inside constructors or destructors,
 * reported in the code-smell group at WARNING level by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class CppVirtualFunctionCallInsideCtor : RadInspection() {
    override fun getDisplayName(): String =
        RadInspectionsGeneratedBundle.message("Strings.CallToAVirtualFunctionInsideAConstructorDestructorIsResolvedAtCompileTime")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    /**
     * The same key as the display name is used, so the title and the description always show
     * identical text.
     */
    override fun getStaticDescription(): String =
        RadInspectionsGeneratedBundle.message("Strings.CallToAVirtualFunctionInsideAConstructorDestructorIsResolvedAtCompileTime")

    override fun getDefaultLevel(): HighlightDisplayLevel = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault(): Boolean = true
}
