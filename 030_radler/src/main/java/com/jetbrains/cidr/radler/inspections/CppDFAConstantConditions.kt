/*
 * Supplies RadDFAInspection with metadata for a constant-conditions data-flow check. Title and
 * description are looked up by DFAStrings keys, and it is placed in the dataflow group, defaults
 * to WARNING and is enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppDFAConstantConditions : RadDFAInspection() {
	/**
	 * The title and description keys share the CppDFAConstantConditions stem, matching the pattern
	 * of the array-bounds check.
	 */
	override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("DFAStrings.CppDFAConstantConditionsTitle")

	override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.dataflow")

	override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("DFAStrings.CppDFAConstantConditionsDescription")

	override fun getDefaultLevel() = HighlightDisplayLevel.WARNING

	override fun isEnabledByDefault() = true
}
