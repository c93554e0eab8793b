/*
 * Describes a redundancy inspection for a final specifier on a function inside a final class. It
 * gives a localized name, group and description, and it starts enabled at SUGGESTION level.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppFinalFunctionInFinalClass : RadInspection() {
  override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.FinalFunctionInAFinalClass")
  override fun getGroupDisplayName() = RadBundle.message("inspections.group.coderedundancy")
  override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.RedundantfinalSpecifierOnAFunctionInAFinalClass")
  /**
   * CppFinalNonOverridingVirtualFunction in the same redundancy group shares this SUGGESTION
   * default.
   */
  override fun getDefaultLevel() = SUGGESTION
  override fun isEnabledByDefault() = true
}
