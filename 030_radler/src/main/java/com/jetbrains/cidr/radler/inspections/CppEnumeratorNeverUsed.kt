/*
 * Holds the metadata of a code-smell inspection for enumerators that are never used. It supplies a
 * bundle-backed name, group and description, and it defaults to an enabled WARNING level.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppEnumeratorNeverUsed : RadInspection() {
  override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.EnumeratorIsNeverUsed")
  /**
   * The group key is shared with the other code-smell inspections, so they are listed together.
   */
  override fun getGroupDisplayName() = RadBundle.message("inspections.group.codesmell")
  override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.AEnumeratorIsNeverUsed")
  override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
  override fun isEnabledByDefault() = true
}
