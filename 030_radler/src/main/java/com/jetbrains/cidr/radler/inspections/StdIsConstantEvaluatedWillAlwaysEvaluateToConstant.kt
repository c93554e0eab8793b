/*
 * Declares an inspection that is enabled by default, reports at warning level and sits in the
 * best-practice group, taking its title and description from resource bundles.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class StdIsConstantEvaluatedWillAlwaysEvaluateToConstant: RadInspection() {
  override fun getDisplayName(): String {
    // Title and description come from the generated inspections bundle, while the group name comes
    // from RadBundle.
    return RadInspectionsGeneratedBundle.message("Strings.StdIsConstantEvaluatedWillAlwaysEvaluateToConstantTitle")
  }

  override fun getGroupDisplayName(): String {
    return RadBundle.message("inspections.group.bestpractice")
  }

  override fun getStaticDescription(): String {
    return RadInspectionsGeneratedBundle.message("Strings.StdIsConstantEvaluatedWillAlwaysEvaluateToConstantDescription")
  }

  override fun getDefaultLevel(): HighlightDisplayLevel {
    return HighlightDisplayLevel.WARNING
  }

  /**
   * The inspection stays on until the user turns it off.
   */
  override fun isEnabledByDefault(): Boolean {
    return true
  }
}
