/*
 * Provides metadata for a check suggesting a class be marked final, reporting it in the
 * best-practice group. Texts are resolved from bundles each time a getter runs.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppClassCanBeFinal : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.ClassCanBeMadeFinal")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.AClassDefinitionCanBeMarkedAsFinalSoItCannotBeInheritedFrom")

    /**
     * HINT is the only default level in these files that is neither WARNING nor SUGGESTION.
     */
    override fun getDefaultLevel() = HINT

    override fun isEnabledByDefault() = true
}
