/*
 * Declares the compiler-warnings inspection for internal evaluation failures. It uses its own
 * title key, the shared compiler-warnings group, a WARNING default and is enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppEvaluationInternalFailure : RadInspection() {
  override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.CppEvaluationInternalFailureTitle")
  override fun getGroupDisplayName() = RadBundle.message("inspections.group.compilerwarnings")
  /**
   * This reuses the description key of CppEvaluationFailure, so both inspections show the same
   * description text, and only their title and level differ.
   */
  override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.CppEvaluationFailureDescription")
  override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
  override fun isEnabledByDefault() = true
}
