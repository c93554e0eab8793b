/*
 * Describes an out-of-bounds array index check that extends RadDFAInspection instead of
 * RadInspection. Its texts come from DFAStrings keys, and it sits in the dataflow group with
 * WARNING severity and enabled state.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppDFAArrayIndexOutOfBounds : RadDFAInspection() {
	/**
	 * The DFAStrings key prefix keeps data-flow texts apart from the Strings keys used by the
	 * non-data-flow checks in these files.
	 */
	override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("DFAStrings.CppDFAArrayIndexOutOfBoundsTitle")

	override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.dataflow")

	override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("DFAStrings.CppDFAArrayIndexOutOfBoundsDescription")

	override fun getDefaultLevel() = HighlightDisplayLevel.WARNING

	override fun isEnabledByDefault() = true
}
