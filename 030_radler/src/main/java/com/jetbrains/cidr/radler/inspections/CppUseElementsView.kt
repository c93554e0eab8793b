/*
 * Declares a best practice RadInspection whose text comes from RadInspectionsGeneratedBundle,
 * shown at RadInspection's SUGGESTION level and enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppUseElementsView: RadInspection() {
  override fun getDisplayName(): String {
    return RadInspectionsGeneratedBundle.message("Strings.StdViewsKeysValuesCanBeUsed")
  }

  override fun getGroupDisplayName(): String {
    return RadBundle.message("inspections.group.bestpractice")
  }
  /**
   * The description key differs from the display-name key, so the two strings are kept as separate
   * bundle entries.
   */
  override fun getStaticDescription(): String {
    return RadInspectionsGeneratedBundle.message("Strings.ForExampleWhenIteratingOnKeyValuePairsStdViewsKeysAllowsToIgnoreTheValues")
  }

  override fun getDefaultLevel(): HighlightDisplayLevel {
    return RadInspection.SUGGESTION
  }

  override fun isEnabledByDefault(): Boolean {
    return true
  }
}
