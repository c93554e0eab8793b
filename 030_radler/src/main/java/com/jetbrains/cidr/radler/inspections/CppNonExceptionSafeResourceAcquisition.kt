/*
 * Supplies the fixed metadata of one RadInspection: a title and description from the generated
 * inspections bundle, the code-smell group name from RadBundle, and a HINT default level while
 * staying enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppNonExceptionSafeResourceAcquisition :
    RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.NonSafeResourceAcquisition")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.DetectsLeakProneResourceAcquisitionFreeingConstructs")
    /**
     * The default level is HINT rather than the WARNING that the other code-smell inspections here
     * return.
     */
    override fun getDefaultLevel(): HighlightDisplayLevel = HINT
    override fun isEnabledByDefault(): Boolean = true
}
