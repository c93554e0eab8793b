/*
 * Describes a style inspection on the virtual and override specifiers of overriding destructors.
 * It returns localized texts for its name, group, subgroup and description, and defaults to an
 * enabled SUGGESTION level.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppEnforceOverridingDestructorStyle : RadInspection() {
  override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.EnforceOverridingDestructorStyle")
  override fun getGroupDisplayName() = RadBundle.message("inspections.group.codestyleissues")
  /**
   * CppEnforceOverridingFunctionStyle uses the same subgroup key, which places the destructor and
   * function variants side by side.
   */
  override fun getSubgroupDisplayName() = RadInspectionsGeneratedBundle.message("Strings.UsePreferredOverridingFunctionStyle")
  override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.EnforceThevirtualAndoverrideSpecifiersOnOverridingDestructors")
  override fun getDefaultLevel() = SUGGESTION
  override fun isEnabledByDefault() = true
}
