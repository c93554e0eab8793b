/*
 * Supplies the metadata of a code-smell inspection for declarators that are assigned but never
 * accessed. It provides a bundle-backed name, a group and a description, a WARNING level, and is
 * enabled by default.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeHighlighting.HighlightDisplayLevel
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.RadInspectionsGeneratedBundle

class CppEntityAssignedButNoRead : RadInspection() {
  /**
   * The display name and the description read two different keys from the generated bundle, so
   * each can be worded separately.
   */
  override fun getDisplayName() = RadInspectionsGeneratedBundle.message("Strings.DeclaratorIsOnlyAssignedButNeverAccessed")
  override fun getGroupDisplayName() = RadBundle.message("inspections.group.codesmell")
  override fun getStaticDescription() = RadInspectionsGeneratedBundle.message("Strings.ADeclaratorIsOnlyAssignedButNeverAccessed")
  override fun getDefaultLevel() = HighlightDisplayLevel.WARNING
  override fun isEnabledByDefault() = true
}
