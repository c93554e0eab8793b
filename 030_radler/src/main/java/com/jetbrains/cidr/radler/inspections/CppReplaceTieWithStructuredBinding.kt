/*
 * Declares a best practice inspection that is on by default, with its default level set to the
 * RadInspection suggestion constant.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppReplaceTieWithStructuredBinding : RadInspection() {
    override fun isEnabledByDefault(): Boolean = true
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.StructuredBindingsCanBeUsedInsteadOfTie")
    /**
     * The same key serves as display name and description, so both show identical text.
     */
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.StructuredBindingsCanBeUsedInsteadOfTie")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.bestpractice")
    override fun getDefaultLevel() = RadInspection.SUGGESTION
}
