/*
 * Gives the metadata for a brace-style inspection on while statements. The name, group, subgroup
 * and description are resolved from message bundles, and the level defaults to WARNING while the
 * inspection itself starts disabled.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppEnforceWhileStatementBraces : RadInspection() {
  override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.EnforceBracesInwhileStatement")
  override fun getGroupDisplayName() = RadBundle.message("inspections.group.codestyleissues")
  override fun getSubgroupDisplayName() = RadInspectionsGeneratedBundle.message("Strings.UsePreferredBracesStyle")
  override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.UseBracesToSeparatewhileStatementBody")
  /**
   * This WARNING level matters only after the inspection is switched on, because
   * isEnabledByDefault returns false.
   */
  override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
  override fun isEnabledByDefault() = false  // off by default
}
