/*
 * Sets the metadata of a code style RadInspection: it sits in a subgroup under the code style
 * group, uses the HINT level from RadInspection, and is enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppUseAuto: RadInspection() {
  override fun getDisplayName(): String {
    return RadInspectionsGeneratedBundle.message("Strings.TypeCanBeReplacedWithAuto")
  }

  override fun getGroupDisplayName(): String {
    return RadBundle.message("inspections.group.codestyleissues")
  }
  /**
   * CppUseAutoForNumeric uses this same subgroup key, so both inspections show under one subgroup
   * heading.
   */
  override fun getSubgroupDisplayName(): String {
    return RadInspectionsGeneratedBundle.message("Strings.UsePreferredautoStyle")
  }
  override fun getStaticDescription(): String {
    return RadInspectionsGeneratedBundle.message("Strings.TypeCanBeReplacedWithauto4")
  }

  override fun getDefaultLevel(): HighlightDisplayLevel {
    return RadInspection.HINT
  }

  override fun isEnabledByDefault(): Boolean {
    return true
  }
}
