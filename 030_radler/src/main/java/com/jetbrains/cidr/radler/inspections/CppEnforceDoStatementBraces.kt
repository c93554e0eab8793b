package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppEnforceDoStatementBraces : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.EnforceDoStatementBraces")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codestyleissues")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.EnforceDoStatementBracesDescription")

    override fun getDefaultLevel() = RadInspection.SUGGESTION

    override fun isEnabledByDefault() = true
}
