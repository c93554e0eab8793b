package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppDiscardedPostfixOperatorResult : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.DiscardedPostfixOperatorResult")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.DiscardedPostfixOperatorResultDescription")

    override fun getDefaultLevel() = RadInspection.SUGGESTION

    override fun isEnabledByDefault() = true
}
