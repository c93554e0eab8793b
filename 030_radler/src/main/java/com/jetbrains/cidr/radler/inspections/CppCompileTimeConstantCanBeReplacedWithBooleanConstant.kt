/*
 * Supplies metadata for a check on compile-time integral constants or nullptr that are converted
 * to bool and could be written as true or false. It is reported in the best-practice group at
 * suggestion level.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppCompileTimeConstantCanBeReplacedWithBooleanConstant : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.CompileTimeConstantExpressionCanBeReplacedByEithertrueOrfalse")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")

    /**
     * The description key is broader than the title key and names nullptr as well as integral
     * constants.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.CompileTimeIntegralConstantExpressionOrNullptrIsConvertedToBoolAndCanBeReplacedBytrueOrfalse")

    override fun getDefaultLevel() = SUGGESTION

    override fun isEnabledByDefault() = true
}
