/*
 * Holds the set of linked Meson project settings that the external-system settings framework reads
 * and writes through the getter and setter, with XCollection naming the element type for XML
 * serialization.
 */
package com.jetbrains.cidr.meson.settings

import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings
import com.intellij.util.xmlb.annotations.XCollection

class MesonSettingsState :
  AbstractExternalSystemSettings.State<MesonProjectSettings> {

  private var mySettings: MutableSet<MesonProjectSettings>? = HashSet()

  @XCollection(elementTypes = [MesonProjectSettings::class])
  override fun getLinkedExternalProjectsSettings(): MutableSet<MesonProjectSettings>? = mySettings

  override fun setLinkedExternalProjectsSettings(settings: MutableSet<MesonProjectSettings>?) {
    // Stores the given set by reference, including null, so later changes to that set show through
    // the getter.
    mySettings = settings
  }
}
