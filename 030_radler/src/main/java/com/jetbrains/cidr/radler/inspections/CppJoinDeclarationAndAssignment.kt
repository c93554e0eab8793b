/*
 * Supplies the name, best-practice group and description of a C++ inspection from message bundles,
 * and turns it on by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppJoinDeclarationAndAssignment : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.DeclarationAndAssignmentCanBeJoined")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.DeclarationOfAVariableAndAssignmentToItCanBeJoined")
    /**
     * SUGGESTION is used without an import, so it resolves to a name visible from the superclass
     * or this package.
     */
    override fun getDefaultLevel() = SUGGESTION
    override fun isEnabledByDefault() = true
}
