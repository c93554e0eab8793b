/*
 * Supplies RadInspection with metadata for a check on functions that return by const value. It
 * reports in the best-practice group with SUGGESTION severity and is active by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppConstValueFunctionReturnType : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.FunctionReturnsByConstValue")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")

    /**
     * The description key carries the full advice: return non-const values so that move semantics
     * can apply.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.ReturningFromAFunctionByConstValueIsUsuallyNotBeneficialConsiderReturningValuesAsNonConstToTakeAdvantageOfMoveSemantics")

    override fun getDefaultLevel() = SUGGESTION

    override fun isEnabledByDefault() = true
}
