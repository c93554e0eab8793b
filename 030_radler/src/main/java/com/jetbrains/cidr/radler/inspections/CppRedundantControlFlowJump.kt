package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppRedundantControlFlowJump : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.RedundantControlFlowJump")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.coderedundancy")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.RedundantControlFlowJumpDescription")

    override fun getDefaultLevel() = RadInspection.SUGGESTION

    override fun isEnabledByDefault() = true
}
