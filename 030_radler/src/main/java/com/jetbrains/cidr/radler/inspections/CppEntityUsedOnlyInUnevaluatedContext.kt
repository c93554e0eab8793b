/*
 * Describes a code-smell inspection for declarators used only in unevaluated contexts. It provides
 * a localized name, group and description, and it starts enabled at WARNING level.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppEntityUsedOnlyInUnevaluatedContext : RadInspection() {
  override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.DeclaratorIsUsedOnlyInUnevaluatedContext")
  override fun getGroupDisplayName() = RadBundle.message("inspections.group.codesmell")
  /**
   * The description key differs from the display-name key only by its leading article, so the two
   * are separate bundle entries.
   */
  override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.ADeclaratorIsUsedOnlyInUnevaluatedContext")
  override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
  override fun isEnabledByDefault() = true
}
