/*
 * Supplies RadInspection with the metadata for a check on incomplete types used inside templates.
 * It is filed under the compiler-warnings group rather than code smell, with warning severity and
 * enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppClassIsIncomplete : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.UseOfAnIncompleteTypeInsideATemplate")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.compilerwarnings")

    /**
     * The description widens the title to cover both template declarations and definitions.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.AnIncompleteTypeIsUsedInsideATemplateDeclarationOrDefinition")

    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault() = true
}
