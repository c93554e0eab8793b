/*
 * Supplies metadata for a style inspection on the specifiers of overriding functions. The group
 * label comes from RadBundle, while the name, subgroup and description come from the generated
 * inspections bundle.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppEnforceOverridingFunctionStyle : RadInspection() {
  override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.EnforceOverridingFunctionStyle")
  override fun getGroupDisplayName() = RadBundle.message("inspections.group.codestyleissues")
  override fun getSubgroupDisplayName() = RadInspectionsGeneratedBundle.message("Strings.UsePreferredOverridingFunctionStyle")
  override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.EnforceThevirtualAndoverrideSpecifiersOnOverridingFunctions")
  /**
   * The level and enabled defaults match CppEnforceOverridingDestructorStyle.
   */
  override fun getDefaultLevel() = SUGGESTION
  override fun isEnabledByDefault() = true
}
