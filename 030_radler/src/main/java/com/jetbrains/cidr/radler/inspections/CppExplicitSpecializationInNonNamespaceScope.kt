/*
 * Gives the metadata of a compiler-warnings inspection for explicit template specializations
 * written in non-namespace scope. It supplies a localized name, group and description, and it
 * defaults to an enabled WARNING level.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppExplicitSpecializationInNonNamespaceScope : RadInspection() {
  override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.ExplicitSpecializationInNonNamespaceScope")
  /**
   * The same compiler-warnings group key as the evaluation-failure inspections places this check
   * next to them.
   */
  override fun getGroupDisplayName() = RadBundle.message("inspections.group.compilerwarnings")
  override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.ExplicitSpecializationsOfATemplateInNonNamespaceScope")
  override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
  override fun isEnabledByDefault() = true
}
