/*
 * Declares only metadata for a RadInspection grouped under compiler warnings: its name and
 * description come from RadInspectionsGeneratedBundle, and it is on by default at WARNING.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppUnionMemberOfReferenceType: RadInspection() {
  override fun getDisplayName(): String {
    return RadInspectionsGeneratedBundle.message("Strings.UnionMemberOfReferenceType")
  }

  /**
   * The group key comes from RadBundle, not the generated bundle, so editing that entry changes
   * the group text shown for this inspection.
   */
  override fun getGroupDisplayName(): String {
    return RadBundle.message("inspections.group.compilerwarnings")
  }
  override fun getStaticDescription(): String {
    return RadInspectionsGeneratedBundle.message("Strings.UnionsCannotContainNonStaticDataMembersOfReferenceTypes")
  }

  override fun getDefaultLevel(): HighlightDisplayLevel {
    return HighlightDisplayLevel.WARNING
  }

  override fun isEnabledByDefault(): Boolean {
    return true
  }
}
