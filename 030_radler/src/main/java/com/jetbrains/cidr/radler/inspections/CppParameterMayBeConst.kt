package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppParameterMayBeConst : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.ParameterMayBeConst")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.ParameterMayBeConstDescription")

    override fun getDefaultLevel() = RadInspection.SUGGESTION

    override fun isEnabledByDefault() = true
}
