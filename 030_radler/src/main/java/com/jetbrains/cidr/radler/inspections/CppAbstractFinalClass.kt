package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppAbstractFinalClass : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.AbstractFinalClass")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.compilerwarnings")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.AbstractFinalClassDescription")

    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault() = true
}
