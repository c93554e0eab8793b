/*
 * Declares an inspection that is enabled by default, with its name and a separate description text
 * resolved from the generated bundle.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppReturnNoValueInNonVoidFunction : RadInspection() {
    override fun isEnabledByDefault(): Boolean = true
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.AFunctionOrALambdaWithNonVoidReturnTypeShouldReturnAValue")
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.AFunctionOrALambdaWithNonVoidReturnTypeShouldReturnAValue8")
    /**
     * It is the only inspection in this set filed under the code smell group.
     */
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.codesmell")
    /**
     * Its default severity is the platform WARNING level rather than a RadInspection constant.
     */
    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
}
