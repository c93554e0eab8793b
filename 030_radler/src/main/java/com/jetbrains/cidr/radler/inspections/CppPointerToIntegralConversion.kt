package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppPointerToIntegralConversion : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.PointerToIntegralConversion")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.PointerToIntegralConversionDescription")

    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault() = true
}
