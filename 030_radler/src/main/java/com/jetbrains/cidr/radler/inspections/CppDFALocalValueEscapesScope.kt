package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppDFALocalValueEscapesScope : RadDFAInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("DFAStrings.CppDFALocalValueEscapesScopeTitle")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.dataflow")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("DFAStrings.CppDFALocalValueEscapesScopeDescription")

    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault() = true
}
