/*
 * Declares a best practice RadInspection, enabled by default, whose severity is the SUGGESTION
 * level defined on RadInspection rather than a stock HighlightDisplayLevel constant.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppUseAlgorithmWithCount: RadInspection() {
  override fun getDisplayName(): String {
    return RadInspectionsGeneratedBundle.message("Strings.AlgorithmAcceptingAnIteratorAndACountCanBeUsed")
  }

  override fun getGroupDisplayName(): String {
    return RadBundle.message("inspections.group.bestpractice")
  }
  override fun getStaticDescription(): String {
    return RadInspectionsGeneratedBundle.message("Strings.AStandardAlgorithmAcceptingRangeIteratorsIsUsedInsteadOfTheVariantAcceptingAnIteratorAndACount")
  }

  /**
   * RadInspection.SUGGESTION has the HighlightDisplayLevel type, so it can be returned wherever
   * platform levels such as WARNING are.
   */
  override fun getDefaultLevel(): HighlightDisplayLevel {
    return RadInspection.SUGGESTION
  }

  override fun isEnabledByDefault(): Boolean {
    return true
  }
}
