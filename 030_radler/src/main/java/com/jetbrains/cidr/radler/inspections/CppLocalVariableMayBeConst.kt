/*
 * Declares a best-practice C++ inspection whose texts come from bundle keys and which is enabled
 * by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppLocalVariableMayBeConst : RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.LocalVariableCanBeMadeConst")
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.bestpractice")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.LocalVariableCanBeMadeConst8")
    /**
     * HINT needs no import here, so it comes from the superclass or this package.
     */
    override fun getDefaultLevel() = HINT
    override fun isEnabledByDefault() = true
}
