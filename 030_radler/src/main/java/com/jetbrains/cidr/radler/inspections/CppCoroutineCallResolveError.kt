/*
 * Provides metadata for a check that reports a coroutine-related function, required by the
 * standard, that cannot be resolved. It is grouped with compiler warnings, defaults to WARNING
 * severity and is enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppCoroutineCallResolveError : RadInspection() {

    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.CannotResolveARequiredCoroutineFunction")

    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.compilerwarnings")

    /**
     * The description says the missing function is one the standard requires for coroutines, not
     * just any unresolved call.
     */
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.ACoroutineRelatedFunctionWhichIsRequiredByTheCStandardCannotBeResolved")

    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING

    override fun isEnabledByDefault() = true
}
