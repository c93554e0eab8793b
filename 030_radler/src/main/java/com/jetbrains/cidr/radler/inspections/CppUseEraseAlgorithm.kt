/*
 * Supplies fixed metadata for a best practice RadInspection: a bundle-backed name and description,
 * SUGGESTION severity from RadInspection, and enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppUseEraseAlgorithm: RadInspection() {
  override fun getDisplayName(): String {
    return RadInspectionsGeneratedBundle.message("Strings.stdErasestdEraseIfCanBeUsedInsteadOfTheRemoveEraseIdiom")
  }

  override fun getGroupDisplayName(): String {
    return RadBundle.message("inspections.group.bestpractice")
  }
  /**
   * This uses its own key rather than reusing the display-name key, so the description can change
   * without touching the title.
   */
  override fun getStaticDescription(): String {
    return RadInspectionsGeneratedBundle.message("Strings.stdErasestdEraseIfCanBeUsedInsteadOfTheRemoveEraseIdiom18")
  }

  override fun getDefaultLevel(): HighlightDisplayLevel {
    return RadInspection.SUGGESTION
  }

  override fun isEnabledByDefault(): Boolean {
    return true
  }
}
