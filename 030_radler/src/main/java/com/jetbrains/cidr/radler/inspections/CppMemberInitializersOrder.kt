/*
 * Describes a C++ inspection placed in the code style group, suggested by default and enabled. Its
 * texts are all looked up by key in message bundles.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppMemberInitializersOrder : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.OrderOfMemberInitializersDoesNotMatchTheInitializationOrder")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codestyleissues")
    /**
     * Among these inspection classes, only this one also overrides the subgroup name. The subgroup
     * text comes from the generated bundle, while the group text comes from RadBundle.
     */
    override fun getSubgroupDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.UsePreferredInitializationStyle")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.OrderOfMemberInitializersDoesNotMatchTheInitializationOrder3")
    override fun getDefaultLevel() = SUGGESTION
    override fun isEnabledByDefault() = true
}
