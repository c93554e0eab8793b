package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppParameterNeverUsed : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.ParameterNeverUsed")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.ParameterNeverUsedDescription")

    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault() = true
}
