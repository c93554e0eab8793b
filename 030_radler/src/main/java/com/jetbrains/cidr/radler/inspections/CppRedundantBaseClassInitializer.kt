package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppRedundantBaseClassInitializer : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.RedundantBaseClassInitializer")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.coderedundancy")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.RedundantBaseClassInitializerDescription")

    override fun getDefaultLevel() = RadInspection.SUGGESTION

    override fun isEnabledByDefault() = true
}
