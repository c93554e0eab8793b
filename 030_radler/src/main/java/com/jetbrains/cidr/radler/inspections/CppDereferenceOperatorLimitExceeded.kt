package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppDereferenceOperatorLimitExceeded : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.DereferenceOperatorLimitExceeded")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.compilerwarnings")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.DereferenceOperatorLimitExceededDescription")

    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault() = true
}
