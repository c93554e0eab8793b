package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppDFAUnreadVariable : RadDFAInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("DFAStrings.CppDFAUnreadVariableTitle")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.dataflow")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("DFAStrings.CppDFAUnreadVariableDescription")

    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault() = true
}
