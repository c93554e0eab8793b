package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppEmptyDeclaration : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.EmptyDeclaration")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.coderedundancy")

    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.EmptyDeclarationDescription")

    override fun getDefaultLevel() = RadInspection.SUGGESTION

    override fun isEnabledByDefault() = true
}
