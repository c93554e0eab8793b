/*
 * Supplies the fixed metadata of one RadInspection: a title and description from the generated
 * inspections bundle, the code-smell group name from RadBundle, WARNING as the default level, and
 * enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppNonInlineFunctionDefinitionInHeaderFile :
    RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.NonInlineFunctionDefinitionInAHeaderFile")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    /**
     * The description comes from its own, longer key, so changing it leaves the title untouched.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.AFunctionDefinitionInAHeaderFileThatWillCauseMultipleDefinitionLinkageError")
    override fun getDefaultLevel(): HighlightDisplayLevel = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault(): Boolean = true
}
