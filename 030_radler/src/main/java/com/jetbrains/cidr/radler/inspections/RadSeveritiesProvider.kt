/*
 * Registers the HINT severity with the platform, using the HINT text attributes and the
 * InspectionsOK icon. Navigation by severity is turned off only when the minimum severity is HINT
 * itself.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.codeInsight.daemon.impl.HighlightInfoType
import com.intellij.codeInsight.daemon.impl.SeveritiesProvider
import com.intellij.icons.AllIcons
import com.intellij.lang.annotation.HighlightSeverity
import javax.swing.Icon

class RadSeveritiesProvider : SeveritiesProvider() {
  override fun getSeveritiesHighlightInfoTypes(): List<HighlightInfoType> {
    return listOf(
      object: HighlightInfoType.HighlightInfoTypeImpl(HINT_SEVERITY, HINT), HighlightInfoType.Iconable {
        override fun getIcon(): Icon = AllIcons.General.InspectionsOK
      }
    )
  }

  override fun isGotoBySeverityEnabled(minSeverity: HighlightSeverity): Boolean {
    return HINT_SEVERITY != minSeverity
  }
}
