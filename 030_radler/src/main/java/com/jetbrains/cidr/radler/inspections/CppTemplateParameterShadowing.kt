/*
 * Fixed metadata for an inspection grouped with compiler warnings: separate bundle keys for its
 * short title and longer description, warning level, and enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppTemplateParameterShadowing : RadInspection() {
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.RedeclarationOfATemplateParameterFromAnOuterScope")
    /**
     * The same group key as the other compiler-warnings classes, so all of them are listed under
     * one group.
     */
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.compilerwarnings")
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.ATemplateParameterFromAnOuterScopeIsShadowedByADeclarationWithTheSameName")
    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault() = true
}
