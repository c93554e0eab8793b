/*
 * Holds the metadata of a type-alias style inspection, whose description key mentions typedefs,
 * type aliases and a syntax style setting. It gets localized texts from two bundles and a WARNING
 * default level, but it stays disabled until a user enables it.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppEnforceTypeAliasCodeStyle : RadInspection() {
  override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.EnforceTypeAliasCodeStyle")
  override fun getGroupDisplayName() = RadBundle.message("inspections.group.codestyleissues")
  override fun getSubgroupDisplayName() = RadInspectionsGeneratedBundle.message("Strings.UsePreferredDeclarationStyle")
  override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.EnforceUsageOfTypedefsOrTypeAliasesDependingOnTheSyntaxStyleSetting")
  /**
   * The nested-namespace check in the same subgroup defaults to HINT, but this one uses
   * HighlightDisplayLevel.WARNING.
   */
  override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
  override fun isEnabledByDefault() = false  // off by default
}
