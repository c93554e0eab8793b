/*
 * Supplies the fixed metadata of one RadInspection: a title and description from the generated
 * inspections bundle, WARNING as the default level, and enabled by default; it is filed under the
 * compiler-warnings group instead of code smell.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppMutableSpecifierOnReferenceMember :
    RadInspection() {
    override fun getDisplayName(): String = RadInspectionsGeneratedBundle.message("Strings.ReferenceClassMemberWithmutableSpecifier")
    /**
     * This group key differs from the code-smell key that most neighbouring inspections use.
     */
    override fun getGroupDisplayName(): String = RadBundle.message("inspections.group.compilerwarnings")
    override fun getStaticDescription(): String = RadInspectionsGeneratedBundle.message("Strings.ReferenceClassMembersCannotHavemutableSpecifier")
    override fun getDefaultLevel(): HighlightDisplayLevel = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault(): Boolean = true
}
