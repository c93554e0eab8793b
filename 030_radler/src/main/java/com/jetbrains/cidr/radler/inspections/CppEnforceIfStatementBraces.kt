package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppEnforceIfStatementBraces : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.EnforceIfStatementBraces")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.codestyleissues")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.EnforceIfStatementBracesDescription")

    override fun getDefaultLevel() = RadInspection.SUGGESTION

    override fun isEnabledByDefault() = true
}
