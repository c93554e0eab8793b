/*
 * Provides fixed inspection settings for a RadInspection subclass: bundle-resolved title and
 * description, the code smell group, WARNING severity, and enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

/**
 * Mirrors CppUnmatchedPragmaEndRegionDirective in every override, and only the message keys
 * differ, so keep the two in step when editing one.
 */
class CppUnmatchedPragmaRegionDirective: RadInspection() {
  override fun getDisplayName(): String {
    return RadInspectionsGeneratedBundle.message("Strings.PragmaRegionIsMissingAMatchingEndRegionTitle")
  }

  override fun getGroupDisplayName(): String {
    return RadBundle.message("inspections.group.codesmell")
  }
  override fun getStaticDescription(): String {
    return RadInspectionsGeneratedBundle.message("Strings.PragmaRegionIsMissingAMatchingEndRegionDescription")
  }

  override fun getDefaultLevel(): HighlightDisplayLevel {
    return HighlightDisplayLevel.WARNING
  }

  override fun isEnabledByDefault(): Boolean {
    return true
  }
}
