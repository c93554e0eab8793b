/*
 * Declares an always-enabled inspection in the best-practice group. Its title and description come
 * from keys in the generated inspection bundle.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

internal class IfStdIsConstantEvaluatedCanBeReplaced : RadInspection() {
  override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")

  override fun getDisplayName(): String =
      RadInspectionsGeneratedBundle.message("Strings.IfStdIsConstantEvaluatedCanBeReplacedTitle")

  override fun getStaticDescription(): String =
      RadInspectionsGeneratedBundle.message("Strings.IfStdIsConstantEvaluatedCanBeReplacedDescription")

  /**
   * Findings are shown at the SUGGESTION highlight level.
   */
  override fun getDefaultLevel(): HighlightDisplayLevel = SUGGESTION

  override fun isEnabledByDefault(): Boolean = true
}
