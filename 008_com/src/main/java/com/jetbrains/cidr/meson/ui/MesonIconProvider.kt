/*
 * Supplies the Meson reload icon to the external-system UI through the ExternalSystemIconProvider
 * extension point.
 */
package com.jetbrains.cidr.meson.ui

import com.intellij.clion.meson.icons.ClionMesonIcons
import com.intellij.openapi.externalSystem.ui.ExternalSystemIconProvider
import javax.swing.Icon

class MesonIconProvider : ExternalSystemIconProvider {
  override val reloadIcon: Icon = ClionMesonIcons.MesonReload
}
