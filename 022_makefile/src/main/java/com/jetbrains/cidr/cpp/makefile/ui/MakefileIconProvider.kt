/*
 * Supplies the Makefile load-changes icon as the reload icon for the external-system UI.
 */
package com.jetbrains.cidr.cpp.makefile.ui

import com.intellij.openapi.externalSystem.ui.ExternalSystemIconProvider
import icons.ClionMakefileIcons
import javax.swing.Icon

class MakefileIconProvider : ExternalSystemIconProvider {
  override val reloadIcon: Icon = ClionMakefileIcons.MakefileLoadChanges
}
