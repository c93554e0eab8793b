/*
 * Supplies the settings an inspection list reads for one RadInspection: a localized name and
 * description, the code smell group, WARNING severity, and enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppUninitializedNonStaticDataMember: RadInspection() {
  override fun getDisplayName(): String {
    return RadInspectionsGeneratedBundle.message("Strings.NonStaticDataMemberIsUninitialized")
  }

  override fun getGroupDisplayName(): String {
    return RadBundle.message("inspections.group.codesmell")
  }
  /**
   * This reads a different key from getDisplayName, so the title and the description text are kept
   * as separate bundle entries.
   */
  override fun getStaticDescription(): String {
    return RadInspectionsGeneratedBundle.message("Strings.NonStaticDataMemberIsUninitialized26")
  }

  override fun getDefaultLevel(): HighlightDisplayLevel {
    return HighlightDisplayLevel.WARNING
  }

  override fun isEnabledByDefault(): Boolean {
    return true
  }
}
