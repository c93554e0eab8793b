/*
 * Declares a code-style inspection for nested namespace syntax. It only supplies metadata: a
 * localized name, a group, a subgroup and a description taken from two message bundles. It also
 * sets HINT as the default level and is enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppEnforceNestedNamespacesStyle : RadInspection() {
  override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.EnforceNestedNamespacesStyle")
  override fun getGroupDisplayName() = RadBundle.message("inspections.group.codestyleissues")
  /**
   * This subgroup key is also used by CppEnforceTypeAliasCodeStyle, so both inspections appear
   * together under one subgroup.
   */
  override fun getSubgroupDisplayName() = RadInspectionsGeneratedBundle.message("Strings.UsePreferredDeclarationStyle")
  override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.EnforceTheSyntaxUsedToDefineNestedNamespaces")
  override fun getDefaultLevel() = HINT
  override fun isEnabledByDefault() = true
}
