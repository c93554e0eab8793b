/*
 * Defines the metadata for a check that a class needs a user-defined constructor because a data
 * member is left uninitialized. It is grouped as a code smell, defaults to WARNING and is switched
 * on by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppClassNeedsConstructorBecauseOfUninitializedMember : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.ClassShouldHaveAUserDefinedConstructorBecauseOfAnUninitializedDataMember")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")

    /**
     * The description key repeats the display-name key with a numeric suffix, so each text can be
     * worded separately in the bundle.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.ClassShouldHaveAUserDefinedConstructorBecauseOfAnUninitializedDataMember25")

    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault() = true
}
