/*
 * Provides settings for a code style RadInspection in the same subgroup as CppUseAuto, at
 * RadInspection's HINT level and enabled by default; only its name and description keys differ
 * from that class.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppUseAutoForNumeric: RadInspection() {
  override fun getDisplayName(): String {
    return RadInspectionsGeneratedBundle.message("Strings.NumericTypeCanBeReplacedWithAuto")
  }

  override fun getGroupDisplayName(): String {
    return RadBundle.message("inspections.group.codestyleissues")
  }
  override fun getSubgroupDisplayName(): String {
    return RadInspectionsGeneratedBundle.message("Strings.UsePreferredautoStyle")
  }
  override fun getStaticDescription(): String {
    return RadInspectionsGeneratedBundle.message("Strings.ANumericTypeCanBeReplacedWithauto")
  }

  /**
   * HINT is declared on RadInspection with type HighlightDisplayLevel, not taken from the
   * platform's own constants.
   */
  override fun getDefaultLevel(): HighlightDisplayLevel {
    return RadInspection.HINT
  }

  override fun isEnabledByDefault(): Boolean {
    return true
  }
}
