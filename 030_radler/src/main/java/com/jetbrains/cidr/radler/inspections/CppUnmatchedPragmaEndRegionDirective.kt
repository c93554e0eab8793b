/*
 * Describes an inspection by name, description, group, severity and default state for a
 * RadInspection subclass; every getter returns a fixed value or a bundle lookup.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

/**
 * Pairs with CppUnmatchedPragmaRegionDirective: both use Title and Description keys and the same
 * group, level and default state.
 */
class CppUnmatchedPragmaEndRegionDirective: RadInspection() {
  override fun getDisplayName(): String {
    return RadInspectionsGeneratedBundle.message("Strings.PragmaEndRegionIsMissingAMatchingEndRegionTitle")
  }

  override fun getGroupDisplayName(): String {
    return RadBundle.message("inspections.group.codesmell")
  }
  override fun getStaticDescription(): String {
    return RadInspectionsGeneratedBundle.message("Strings.PragmaEndRegionIsMissingAMatchingEndRegionDescription")
  }

  override fun getDefaultLevel(): HighlightDisplayLevel {
    return HighlightDisplayLevel.WARNING
  }

  override fun isEnabledByDefault(): Boolean {
    return true
  }
}
