/*
 * Provides static metadata for a code-smell inspection: separate message keys for title and
 * description, warning severity, and enabled unless a user turns it off.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppStaticDataMemberInUnnamedStruct : RadInspection() {
    override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.StaticDataMemberInAnAnonymousClassIsNotAllowedByTheCStandard")
    override fun getGroupDisplayName() = RadBundle.message("inspections.group.codesmell")
    /**
     * A different key from the display name, so the longer description and the short title are
     * maintained separately in the bundle.
     */
    override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.StaticDataMembersAreNotAllowedInAnonymousClasses")
    override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
    override fun isEnabledByDefault() = true
}
