package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppEnforceCVQualifiersOrder : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.EnforceCVQualifiersOrder")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codestyleissues")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.EnforceCVQualifiersOrderDescription")

    override fun getDefaultLevel() = RadInspection.SUGGESTION

    override fun isEnabledByDefault() = true
}
