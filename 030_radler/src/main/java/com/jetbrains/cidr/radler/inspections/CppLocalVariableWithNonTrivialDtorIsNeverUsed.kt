/*
 * Supplies the fixed metadata of a code smell C++ inspection that reports at WARNING level. Its
 * name and description use two separate keys of the generated bundle, and the group text comes
 * from RadBundle.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppLocalVariableWithNonTrivialDtorIsNeverUsed : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.LocalVariableIsNeverUsedButMayHaveSideEffectsInItsDestructor")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.LocalVariableIsNeverUsedButMayHaveSideEffectsInItsDestructor4")
    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
    /**
     * Returns false, unlike the other inspections here, so this check starts switched off until it
     * is enabled.
     */
    override fun isEnabledByDefault() = false
}
