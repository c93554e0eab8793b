/*
 * Supplies metadata for a code-smell inspection about binary operators whose two operands are
 * equal. It gives localized texts for the name, group and description, and it defaults to an
 * enabled WARNING level.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppEqualOperandsInBinaryExpression : RadInspection() {
  override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.BinaryOperatorActsOnEqualOperands")
  override fun getGroupDisplayName() = RadBundle.message("inspections.group.codesmell")
  /**
   * This key matches the display-name key except for a numeric suffix, so it refers to a separate
   * bundle entry.
   */
  override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.BinaryOperatorActsOnEqualOperands40")
  override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
  override fun isEnabledByDefault() = true
}
