package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppAbstractClassWithoutSpecifier : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.AbstractClassWithoutSpecifier")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.AbstractClassWithoutSpecifierDescription")

    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault() = true
}
