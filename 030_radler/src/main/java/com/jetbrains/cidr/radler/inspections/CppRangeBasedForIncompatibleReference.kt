package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppRangeBasedForIncompatibleReference : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.RangeBasedForIncompatibleReference")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codesmell")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.RangeBasedForIncompatibleReferenceDescription")

    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault() = true
}
