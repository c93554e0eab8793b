/*
 * Sets up a code smell RadInspection that is enabled by default at WARNING, with both texts drawn
 * from RadInspectionsGeneratedBundle keys.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppUnsignedZeroComparison: RadInspection() {
  override fun getDisplayName(): String {
    return RadInspectionsGeneratedBundle.message("Strings.ComparisonOfUnsignedExpressionWith")
  }

  override fun getGroupDisplayName(): String {
    return RadBundle.message("inspections.group.codesmell")
  }
  /**
   * The description key extends the display-name key, so the two strings are separate bundle
   * entries that can differ.
   */
  override fun getStaticDescription(): String {
    return RadInspectionsGeneratedBundle.message("Strings.ComparisonOfUnsignedExpressionWith41")
  }

  override fun getDefaultLevel(): HighlightDisplayLevel {
    return HighlightDisplayLevel.WARNING
  }

  override fun isEnabledByDefault(): Boolean {
    return true
  }
}
