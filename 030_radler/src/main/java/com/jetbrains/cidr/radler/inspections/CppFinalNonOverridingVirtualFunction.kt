/*
 * Supplies metadata for a redundancy inspection on virtual functions that are marked final but do
 * not override a base function. It provides bundle-backed texts and is enabled by default at
 * SUGGESTION level.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppFinalNonOverridingVirtualFunction : RadInspection() {
  override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.FinalNonOverridingVirtualFunction")
  /**
   * The coderedundancy group key places this inspection together with
   * CppFinalFunctionInFinalClass.
   */
  override fun getGroupDisplayName() = RadBundle.message("inspections.group.coderedundancy")
  override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.AVirtualFunctionIsMarkedfinalAndDoesNotOverrideABaseFunction")
  override fun getDefaultLevel() = SUGGESTION
  override fun isEnabledByDefault() = true
}
