/*
 * Supplies metadata for a check on conditional expressions that can be simplified. It is placed in
 * the code-redundancy group, defaults to suggestion level and is enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppConditionalExpressionCanBeSimplified : RadInspection() {

    /**
     * The title and description keys share one stem with Title and Description suffixes, a naming
     * style unlike the sentence-style keys in most of the neighbouring files.
     */
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.CppConditionalExpressionCanBeSimplifiedTitle")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.coderedundancy")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.CppConditionalExpressionCanBeSimplifiedDescription")

    override fun getDefaultLevel() = SUGGESTION

    override fun isEnabledByDefault() = true
}
