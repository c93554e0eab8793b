package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppEnforceCVQualifiersPlacement : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.EnforceCVQualifiersPlacement")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codestyleissues")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.EnforceCVQualifiersPlacementDescription")

    override fun getDefaultLevel() = RadInspection.SUGGESTION

    override fun isEnabledByDefault() = true
}
