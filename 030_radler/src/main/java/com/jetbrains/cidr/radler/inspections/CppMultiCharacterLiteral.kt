/*
 * Supplies the fixed metadata of one RadInspection: a title and description from the generated
 * inspections bundle, the code-smell group name from RadBundle, WARNING level, enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppMultiCharacterLiteral : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.MultiCharacterLiteralTitle")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")
    /**
     * The title and description use paired keys that end in Title and Description.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.MultiCharacterLiteralDescription")
    override fun getDefaultLevel(): HighlightDisplayLevel = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault(): Boolean = true
}
