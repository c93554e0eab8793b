/*
 * Supplies the metadata of a code-smell inspection for expressions that look erroneous because
 * they have no side effects. It provides bundle-backed texts and is enabled by default at WARNING
 * level.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppExpressionWithoutSideEffects : RadInspection() {
  override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.PossiblyErroneousExpressionWithoutSideEffects")
  override fun getGroupDisplayName() = RadBundle.message("inspections.group.codesmell")
  /**
   * The numeric suffix makes this a separate bundle key from the display name, even though the
   * base key is the same.
   */
  override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.PossiblyErroneousExpressionWithoutSideEffects21")
  override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
  override fun isEnabledByDefault() = true
}
