package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppPrecompiledHeaderIsNotIncluded : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.PrecompiledHeaderIsNotIncluded")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.compilerwarnings")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.PrecompiledHeaderIsNotIncludedDescription")

    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault() = true
}
