/*
 * Configures a RadInspection listed under formatting issues with an extra subgroup, at WARNING
 * level, and, unlike most inspections here, off by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppUnnecessaryWhitespace: RadInspection() {
  override fun getDisplayName(): String {
    return RadInspectionsGeneratedBundle.message("Strings.RedundantWhitespacesAtTheEndOfALine")
  }

  override fun getGroupDisplayName(): String {
    return RadBundle.message("inspections.group.formattingissues")
  }
  /**
   * Adds a second level under the formatting group, with text from the generated bundle rather
   * than RadBundle.
   */
  override fun getSubgroupDisplayName(): String {
    return RadInspectionsGeneratedBundle.message("Strings.IncorrectSpacing")
  }
  override fun getStaticDescription(): String {
    return RadInspectionsGeneratedBundle.message("Strings.RedundantWhitespaceCharactersAtTheEndOfALine")
  }

  override fun getDefaultLevel(): HighlightDisplayLevel {
    return HighlightDisplayLevel.WARNING
  }

  /**
   * This is the only isEnabledByDefault among these classes that returns false.
   */
  override fun isEnabledByDefault(): Boolean {
    return false
  }
}
