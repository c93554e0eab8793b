/*
 * Gives RadInspection the metadata for a check on cv-qualifiers applied to references: a display
 * name and a description from separate bundle keys, the code-smell group, warning severity and
 * enabled state.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppCVQualifierCanNotBeAppliedToReference : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.AddingCvQualifiersToReferencesHasNoEffect")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")

    /**
     * The description key differs from the display-name key only by its trailing digit, so the two
     * texts come from separate bundle entries.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.AddingCvQualifiersToReferencesHasNoEffect9")

    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault() = true
}
