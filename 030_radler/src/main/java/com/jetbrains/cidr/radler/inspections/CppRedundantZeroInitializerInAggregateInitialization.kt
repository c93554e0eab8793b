/*
 * Declares an inspection that is enabled by default in the code redundancy group, at the
 * RadInspection suggestion level.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppRedundantZeroInitializerInAggregateInitialization : RadInspection() {
    override fun isEnabledByDefault(): Boolean = true
    /**
     * The explicit String return type fixes the override's type, and the description below reuses
     * this same key, so title and description match.
     */
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.RedundantZeroInitializerInAggregateInitializationMessage")
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.RedundantZeroInitializerInAggregateInitializationMessage")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.coderedundancy")
    override fun getDefaultLevel() = RadInspection.SUGGESTION
}
