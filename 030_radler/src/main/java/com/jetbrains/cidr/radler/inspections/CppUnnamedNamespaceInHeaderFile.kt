/*
 * Supplies only the display metadata of a RadInspection: name and description from
 * RadInspectionsGeneratedBundle, group from RadBundle, WARNING level, enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppUnnamedNamespaceInHeaderFile: RadInspection() {
  override fun getDisplayName(): String {
    return RadInspectionsGeneratedBundle.message("Strings.UnnamedNamespaceInAHeaderFile")
  }

  override fun getGroupDisplayName(): String {
    return RadBundle.message("inspections.group.codesmell")
  }
  /**
   * This looks up a different key than getDisplayName, so the description is edited apart from the
   * title.
   */
  override fun getStaticDescription(): String {
    return RadInspectionsGeneratedBundle.message("Strings.UnnamedNamespacesShouldNotBeUsedInHeaderFiles")
  }

  override fun getDefaultLevel(): HighlightDisplayLevel {
    return HighlightDisplayLevel.WARNING
  }

  override fun isEnabledByDefault(): Boolean {
    return true
  }
}
