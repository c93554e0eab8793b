/*
 * Declares the compiler-warnings inspection for evaluation failures. It provides a title, a group
 * and a description from message bundles, and it is enabled by default at ERROR level.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppEvaluationFailure : RadInspection() {
  override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.CppEvaluationFailureTitle")
  override fun getGroupDisplayName() = RadBundle.message("inspections.group.compilerwarnings")
  override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.CppEvaluationFailureDescription")
  /**
   * This defaults to ERROR, while CppEvaluationInternalFailure in the same group defaults to
   * WARNING.
   */
  override fun getDefaultLevel() = HighlightDisplayLevel.ERROR
  override fun isEnabledByDefault() = true
}
