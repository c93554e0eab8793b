/*
 * Provides RadInspection with metadata for an unused-concept check in the code-smell group, at
 * WARNING level and on by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppConceptNeverUsed : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.ConceptIsNeverUsed")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")

    /**
     * The same key is used for both the display name and the description, so both show identical
     * text.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.ConceptIsNeverUsed")

    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault() = true
}
